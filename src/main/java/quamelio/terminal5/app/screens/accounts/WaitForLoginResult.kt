package quamelio.terminal5.app.screens.accounts

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.tts.TtsEvents

/**
 * Suspends until the TTS login result of [co] is available.
 */
internal suspend fun waitForLoginResult(co: ConnectionObject): TtsEvents.LoginResult {
    // The result is returned as received, with no timeout or mapping here.
    return co.getTtsLoginResult()
}

/*
 * Turns each connection event into a pass or fail flag for a downstream collector. Success maps to
 * true, and failures, logouts, rejections and going offline map to false. The 2FA request and
 * password-change steps are dropped.
 */
package quamelio.terminal.connection

import kotlinx.coroutines.flow.FlowCollector
import quamelio.terminal5.tts.TtsEvents

class AuthCodeMapCollector<T>(private val collector: FlowCollector<Boolean>, private val co: ConnectionObject) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values that are not TtsConnect events fail this cast. Connecting emits true only after
        // logon has completed; otherwise it is skipped, like other null results.
        val code = when(value as TtsEvents.TtsConnect) {
            is TtsEvents.TtsConnect.Request2FA -> null
            is TtsEvents.TtsConnect.Success2FA -> true
            is TtsEvents.TtsConnect.Error2FA -> false
            is TtsEvents.TtsConnect.MustChangePassword -> null
            is TtsEvents.TtsConnect.Logout -> false
            is TtsEvents.TtsConnect.Reject -> false
            is TtsEvents.TtsConnect.WrongCredentials -> false
            TtsEvents.TtsConnect.Offline -> false
            is TtsEvents.TtsConnect.Connecting -> if (co.logonComplete) true else null
        }
        if (code != null) collector.emit(code)
    }
}

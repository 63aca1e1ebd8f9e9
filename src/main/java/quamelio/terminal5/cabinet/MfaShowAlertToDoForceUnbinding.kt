package quamelio.terminal5.cabinet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the force unbinding alert with the given message on the main thread.
 */
internal suspend fun MfaLogic.alertToDoForceUnbinding(message: String) {
    // Switches to the main thread before showing the alert, whatever dispatcher the caller runs
    // on.
    withContext(Dispatchers.Main) {
        forceUnbindingAlert(message)
    }
}

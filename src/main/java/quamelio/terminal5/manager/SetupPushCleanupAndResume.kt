/*
 * Callback run with no arguments: it changes the stored push settings according to the three
 * flags, then resumes the waiting coroutine with null.
 */
package quamelio.terminal5.manager

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.settings.ConnectionSettings

/** Deletes the server preferences or updates the push flag, then resumes. */
internal class SetupPushCleanupAndResume(
    private val cleanSettings: Boolean,
    private val manager: TTAccountsManager,
    private val serverAddress: String,
    private val ttAccountId: String,
    private val clean: Boolean,
    private val enablePush: Boolean,
    private val connectionSettings: ConnectionSettings,
    private val continuation: CancellableContinuation<Unit?>,
) : Function0<Unit> {
    override fun invoke() {
        // cleanSettings takes precedence over the other flags, and the whole preference file named
        // from the server address and account id is deleted.
        if (cleanSettings) {
            manager.context.deleteSharedPreferences(
                MultiConnectionManager.getPreferenceName(serverAddress, ttAccountId)
            )
        } else {
            // For example, clean true with enablePush false clears the stored flag, and any other
            // pair stores enablePush.
            if (clean && !enablePush) {
                connectionSettings.isPushEnable.clear()
            } else {
                connectionSettings.isPushEnable.value = enablePush
            }
        }
        if (continuation.isActive) continuation.resume(null)
    }
}

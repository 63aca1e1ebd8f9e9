/*
 * No-argument callback for unsubscribing: with clean it deletes the named preference file;
 * otherwise it writes false to the push flag only if that flag is already stored; then it resumes
 * the caller with null.
 */
package quamelio.terminal5.manager

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import quamelio.terminal.connection.settings.ConnectionSettings

/** Deletes the preferences or disables push, then resumes. */
internal class UnsubscribePushCleanupAndResume(
    private val clean: Boolean,
    private val manager: TTAccountsManager,
    private val preferenceName: String,
    private val connectionSettings: ConnectionSettings,
    private val continuation: CancellableContinuation<Unit?>,
) : Function0<Unit> {
    override fun invoke() {
        if (clean) {
            manager.context.deleteSharedPreferences(preferenceName)
        } else if (connectionSettings.isPushEnable.exists()) {
            connectionSettings.isPushEnable.value = false
        }
        if (continuation.isActive) continuation.resume(null)
    }
}

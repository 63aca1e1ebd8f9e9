/*
 * Turns a Boolean continuation into a callback that completes it with true.
 */
package quamelio.terminal5.cabinet

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class UnbindDeviceResumeTrue(
    private val continuation: CancellableContinuation<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Skips continuations that are cancelled or already resumed, so this callback can safely
        // run more than once.
        if (continuation.isActive) {
            continuation.resume(true)
        }
    }
}

/*
 * Turns a Boolean continuation into a callback that completes it with false.
 */
package quamelio.terminal5.cabinet

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class UnbindDeviceResumeFalse(
    private val continuation: CancellableContinuation<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The guard prevents resuming a second time, which would throw IllegalStateException.
        if (continuation.isActive) {
            continuation.resume(false)
        }
    }
}

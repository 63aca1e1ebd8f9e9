/*
 * Behaves exactly like UnsubscribePushErrorResumer: the throwable is dropped, and the caller
 * continues with null if it is still active.
 */
package quamelio.terminal5.manager

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Resumes the continuation successfully even on error. */
internal class UnsubscribePushErrorResumerAlt(private val cont: CancellableContinuation<Unit?>) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        if (cont.isActive) cont.resume(null)
    }
}

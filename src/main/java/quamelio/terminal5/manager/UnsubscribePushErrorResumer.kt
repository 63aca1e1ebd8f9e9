/*
 * The throwable is discarded, so a failed unsubscribe lets the suspended caller continue normally
 * with null.
 */
package quamelio.terminal5.manager

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Resumes the continuation successfully even on error. */
internal class UnsubscribePushErrorResumer(private val cont: CancellableContinuation<Unit?>) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        if (cont.isActive) cont.resume(null)
    }
}

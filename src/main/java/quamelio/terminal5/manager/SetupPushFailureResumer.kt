/*
 * One-argument callback that delivers the throwable as a failure to the waiting coroutine, skipped
 * once the continuation is no longer active.
 */
package quamelio.terminal5.manager

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/** Resumes the continuation with the failure. */
internal class SetupPushFailureResumer(private val cont: CancellableContinuation<Unit>) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        if (cont.isActive) cont.resumeWithException(throwable)
    }
}

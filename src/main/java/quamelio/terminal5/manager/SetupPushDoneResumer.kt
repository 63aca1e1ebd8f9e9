/*
 * No-argument callback that resumes the suspended caller with null, but only while the
 * continuation is still active.
 */
package quamelio.terminal5.manager

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/** Resumes the continuation with success. */
internal class SetupPushDoneResumer(private val cont: CancellableContinuation<Unit?>) : Function0<Unit> {
    override fun invoke() {
        if (cont.isActive) cont.resume(null)
    }
}

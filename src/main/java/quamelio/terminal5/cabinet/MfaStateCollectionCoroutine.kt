/*
 * Collects MFA states within the calling scope, and passes that scope on so that later per-state
 * work launches as its children.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import quamelio.terminal5.helper.printStackTraceDebug

internal suspend fun CoroutineScope.collectMfaStates(
    mfa: MfaLogic,
    connection: CabinetConnection,
    requestScope: CoroutineScope,
    unsuccess: (() -> Unit)?,
    request: (operationMethod: String, mfaLogic: MfaLogic, mfaState: String) -> Unit,
) {
    // Suspends until the flow ends or is cancelled; any exception, cancellation included, is only
    // printed for debugging.
    try {
        mfa.mfaStateSF.collect(
            MfaStateCollector(connection, requestScope, unsuccess, this, request, mfa)
        )
    } catch (ex: Exception) {
        ex.printStackTraceDebug()
    }
}

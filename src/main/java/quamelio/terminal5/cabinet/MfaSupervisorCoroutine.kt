/*
 * Starts one MFA-guarded request: it builds the MFA logic for the operation, collects its states
 * in a child coroutine and waits for that collection to end.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import quamelio.terminal5.helper.debugInfo

internal suspend fun CoroutineScope.superviseMfaAuthorizedRequest(
    connection: CabinetConnection,
    operation: OperationCode,
    requestScope: CoroutineScope,
    unsuccess: (() -> Unit)?,
    request: (operationMethod: String, mfaLogic: MfaLogic, mfaState: String) -> Unit,
) {
    debugInfo("MFA Authorized Request #0: Supervisor")

    val mfa = MfaLogic(connection).apply { currentOperation = operation }
    val job = launch { collectMfaStates(mfa, connection, requestScope, unsuccess, request) }

    // Returns only after state collection stops, either because the flow completes or because it
    // is cancelled.
    job.join()
    runCatching {
        debugInfo("runCatching{} ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ MFA Authorized Request #0: Supervisor")
    }
}

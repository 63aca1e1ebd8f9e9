/*
 * Turns each MFA state string into an action. Both terminate values log, cancel the request scope
 * and call the optional failure callback; only "terminateMFA" also marks the connection state as
 * ERROR. Any other value starts a token-state collection without waiting for it.
 */
package quamelio.terminal5.cabinet

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import quamelio.terminal5.helper.debugInfo

// # # # # # # # # # #    MFA Authorized Request #1: Collect MFA State
internal class MfaStateCollector(
    val connection: CabinetConnection,
    val requestScope: CoroutineScope,
    val unsuccess: (() -> Unit)?,
    val launchScope: CoroutineScope,
    val request: (operationMethod: String, mfaLogic: MfaLogic, mfaState: String) -> Unit,
    val mfa: MfaLogic,
): FlowCollector<String> {
    override suspend fun emit(value: String) {
        debugInfo("MFA Authorized Request #1: collect() MFA state: ${value.ifBlank { "<empty>" }}")
        when (value) {
            "terminateMFA" -> {
                connection.ccState = AppCabinetState.ERROR
                val job = connection.ccScope.launch { logFmaTerminated() }
                // Joining lets the log finish before the request scope is cancelled, and it holds
                // this emit, so no further MFA state is handled until then.
                job.join()
                requestScope.cancel(CancellationException("MFA Authorized Request #1: MFA was terminated. Operation: unsuccessful"))
                unsuccess?.invoke()
            }
            "terminateMFA_cancelOperation" -> {
                val job = connection.ccScope.launch { logMfaNotCompleted() }
                job.join()
                requestScope.cancel(CancellationException("MFA Authorized Request #1: MFA was terminated. Operation: canceled"))
                unsuccess?.invoke()
            }
            else -> launchScope.launch { collectTokenState(connection, requestScope, unsuccess, request, mfa, value) }
        }
    }
}

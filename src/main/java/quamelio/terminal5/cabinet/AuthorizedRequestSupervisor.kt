/*
 * Runs the authorized-request worker as a separate job in scope, while requestScope and both
 * callbacks pass through untouched to collectAuthorizedRequests.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.debugInfo

// запускає collectAuthorizedRequests у scope і чекає на його завершення
suspend fun CabinetConnection.authorizedRequestSupervisor(
    scope: CoroutineScope,
    requestScope: CoroutineScope,
    unsuccess: () -> Unit,
    request: (String) -> Unit
) {
    debugInfo("Authorized Request #0: Supervisor")
    val authorizedRequestWorkerLaunch = scope.launch {
        collectAuthorizedRequests(requestScope, unsuccess, request)
    }
    // join does not rethrow the worker's failure and throws only if the calling coroutine is
    // cancelled, so the log below also marks a failed worker's end.
    authorizedRequestWorkerLaunch.join()
    runCatching {
        debugErr("runCatching{} ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^ Authorized Request #0: Supervisor")
    }
}

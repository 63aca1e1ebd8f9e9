/*
 * Initializes a cabinet connection in a child coroutine and suspends until it ends. Without a
 * device secret it only binds the device. Otherwise it refreshes the access token, then requests
 * the account summary if the summary or accounts are missing and the token is not expired. Each
 * step is joined before the next starts.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import quamelio.terminal5.helper.debugInfo

internal suspend fun CoroutineScope.initCabinet(
    connection: CabinetConnection,
    forceRefresh: Boolean
) {
    debugInfo("int(): ${connection.getConnectionStateString()}")

    val initJob = launch {
        // A failing child here does not cancel the enclosing scope.
        supervisorScope {

            // Without a device secret the device has to be bound first
            if (connection.deviceSecret.isBlank()) {
                launch {
                    connection.bindLogic.bindDevice()
                }.join()
            } else {

                launch {
                    connection.refreshAccessToken(forceRefresh)
                }.join()
                // This runs after the refresh join, so the expiry check sees the refreshed token.
                if (
                    connection.accountSummary == null ||
                    connection.cabinetAccounts.isEmpty()
                ) {
                    if (!connection.isCabinetAccessTokenExpired()) {
                        launch {
                            connection.accountsLogic.requestCabinetSummary()
                        }.join()
                    }
                }
            }
        }
    }
    initJob.join()
}

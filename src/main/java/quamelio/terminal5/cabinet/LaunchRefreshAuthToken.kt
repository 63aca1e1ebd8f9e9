/*
 * Launches a cabinet token refresh in the receiver scope, supplying the device-binding refresh as
 * its callback.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchRefreshAuthToken(connection: CabinetConnection) = launch {
    connection.accessTokenLogic.refreshCabinetToken { BindDeviceRefreshLambda(connection.bindLogic).invoke() }
}

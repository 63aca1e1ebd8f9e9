/*
 * Performs the not-bound-device token registration for this connection on the IO dispatcher,
 * suspending until done.
 */
package quamelio.terminal.notifications.push

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.connection.ConnectionObject

private suspend fun ConnectionObject.registerTokenNotBoundDevice() {
    withContext(Dispatchers.IO) {
        registerNotBoundDeviceTokenDirect(this@registerTokenNotBoundDevice)
    }
}

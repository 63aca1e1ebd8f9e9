/*
 * Registers the device through PushRegisterNotBoundDevice on the IO dispatcher, passing the
 * connection's server address, login, password and trade-account access token.
 */
package quamelio.terminal.notifications.push

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.getTradeAccAccessTokenOrEmpty
import quamelio.terminal.notifications.push.async.PushRegisterNotBoundDevice
import quamelio.terminal5.helper.theContext

internal suspend fun registerNotBoundDeviceToken( co: ConnectionObject? )
{
    withContext(Dispatchers.IO){

        // co may be null; then every field, the token included, falls back to an empty string and
        // the request is still executed.
        val serverAdr       = co?.serverInfo?.address   ?: ""
        val loginAcc        = co?.accountLogin          ?: ""
        val pass            = co?.passwordOrEmpty       ?: ""
        val tTrackerToken   = co?.getTradeAccAccessTokenOrEmpty() ?: ""

        PushRegisterNotBoundDevice(
            address     = serverAdr,
            loginAcc    = loginAcc,
            pass        = pass,
            tTrackerToken=tTrackerToken,
            context     = theContext )
            .execute()
    }
}

/*
 * Builds a PushRefreshTokenNotBound request from the connection's server address, login, password
 * and trade-account access token plus the stored Firebase token value, and executes it, all on the
 * IO dispatcher.
 */
package quamelio.terminal.notifications.push

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.getTradeAccAccessTokenOrEmpty
import quamelio.terminal.notifications.push.async.PushRefreshTokenNotBound
import quamelio.terminal5.helper.theContext
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager

internal suspend fun refreshNotBoundDeviceToken( co: ConnectionObject )
{
    withContext(Dispatchers.IO){

        val server          = co.serverInfo
        // A missing login or server becomes an empty string, but unlike the register variants, co
        // itself must not be null.
        val loginAcc        = co.accountLogin ?: ""
        val serverAdr       = server?.address ?: ""
        val pass            = co.passwordOrEmpty
        val tTrackerToken   = co.getTradeAccAccessTokenOrEmpty()

        PushRefreshTokenNotBound(
            address     = serverAdr,
            loginAcc    = loginAcc,
            pass        = pass,
            tTrackerToken=tTrackerToken,
            context     = theContext,
            fcmToken    = GlobalPreferenceManager.firebaseTokenNew.value )
            .execute()
    }
}

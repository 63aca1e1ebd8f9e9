/*
 * Runs the same PushRegisterNotBoundDevice request as registerNotBoundDeviceToken but without
 * switching to the IO dispatcher, so the token fetch and execute() run in the caller's context.
 */
package quamelio.terminal.notifications.push

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.getTradeAccAccessTokenOrEmpty
import quamelio.terminal.notifications.push.async.PushRegisterNotBoundDevice
import quamelio.terminal5.helper.theContext

internal suspend fun registerNotBoundDeviceTokenDirect( co: ConnectionObject? )
{
        // A null co still yields a request, with every field empty.
        val serverAdr=co?.serverInfo?.address   ?: ""
        val loginAcc = co?.accountLogin       ?: ""
        val pass     = co?.passwordOrEmpty    ?: ""
        val tTrackerToken = co?.getTradeAccAccessTokenOrEmpty() ?: ""

        PushRegisterNotBoundDevice(
            address = serverAdr,
            loginAcc= loginAcc,
            pass    = pass,
            tTrackerToken=tTrackerToken,
            context = theContext
        ).execute()
}

/*
 * Sends PushMsgService the connect-receiver request with this connection's server address, login
 * and password, then works out the Boolean to return. With a blank token, the request's own result
 * is returned; otherwise the result comes from the checks made after the request.
 */
package quamelio.terminal.notifications.push

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.getTradeAccAccessTokenOrEmpty
import quamelio.terminal5.helper.isNotNullOrBlank

internal suspend fun ConnectionObject.requestConnectReceiverResult(
    accessToken: String,
    runAsync: Boolean
): Boolean {
    return if (accessToken.isNotBlank()) {
        PushMsgService.requestConnectReceiver(
            serverInfo?.address.orEmpty(),
            accountLogin,
            passwordOrEmpty,
            accessToken,
            runAsync
        )
        // If the password is set and a freshly fetched token is non-blank, the result is true; in
        // every other case it is true only when push notifications are not enabled for this
        // address and login.
        if (passwordOrEmpty.isNotNullOrBlank()) {
            val accToken = getTradeAccAccessTokenOrEmpty()
            if (accToken.isNotNullOrBlank()) {
                true
            } else {
                !PushMsgService.isPushNotificationEnabled(
                    serverInfo?.address.orEmpty(),
                    accountLogin
                )
            }
        } else {
            !PushMsgService.isPushNotificationEnabled(
                serverInfo?.address.orEmpty(),
                accountLogin
            )
        }
    } else {
        // No access token: request the receiver with an empty token
        PushMsgService.requestConnectReceiver(
            serverInfo?.address.orEmpty(),
            accountLogin,
            passwordOrEmpty,
            "",
            runAsync
        )
    }
}

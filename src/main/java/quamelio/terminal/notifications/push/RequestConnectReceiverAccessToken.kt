/*
 * Returns the trade account access token from getTradeAccAccessTokenOrEmpty, which
 * requestConnectReceiverJob passes on as accUpdateToken.
 */
package quamelio.terminal.notifications.push

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.getTradeAccAccessTokenOrEmpty

internal suspend fun ConnectionObject.requestConnectReceiverAccessToken(): String {
    return getTradeAccAccessTokenOrEmpty()
}

package quamelio.terminal.notifications.push

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.withContext
import quamelio.terminal.connection.ConnectionObject

/**
 * The token is fetched on IO, then the result is requested on IO without blocking the current thread.
 */
suspend fun ConnectionObject.requestConnectReceiverJob(runAsync: Boolean): Boolean {
    val accUpdateToken = withContext(Dispatchers.IO) {
        requestConnectReceiverAccessToken()
    }
    return withContext(Dispatchers.IO) {
        requestConnectReceiverResult(accUpdateToken, runAsync)
    }
}

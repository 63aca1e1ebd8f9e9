package quamelio.terminal.notifications.push

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import quamelio.terminal.connection.ConnectionObject

/**
 * The token is fetched on IO, then runBlocking holds the current thread until the result returns.
 */
suspend fun ConnectionObject.requestConnectReceiverJob(runAsync: Boolean): Boolean {
    val accUpdateToken = withContext(Dispatchers.IO) {
        requestConnectReceiverAccessToken()
    }
    return runBlocking {
        requestConnectReceiverResult(accUpdateToken, runAsync)
    }
}

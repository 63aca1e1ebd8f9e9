/*
 * Starts the trading token request in a new coroutine of scope and returns at once without waiting
 * for the token.
 */
package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Запускає [tradingTokenWork] у новій корутині в [scope].
 */
fun CabinetConnection.tradingTokenLaunch(
    scope: CoroutineScope,
    tradeAccountNumber: String,
    tag: String,
    callback: (String) -> Unit
) {
    scope.launch {
        // The child coroutine's own scope is passed, so tradingTokenWork's cancel after the
        // callback stops only this job.
        tradingTokenWork(this, tradeAccountNumber, tag, callback)
    }
}

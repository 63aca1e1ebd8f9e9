package quamelio.terminal5.cabinet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

/**
 * Отримує торговий токен для рахунку; після отримання викликає [callback] і скасовує [scope].
 */
suspend fun CabinetConnection.tradingTokenWork(
    scope: CoroutineScope,
    tradeAccountNumber: String,
    tag: String,
    callback: (String) -> Unit
) {
    this.tradingTokenOperation(scope,  tradeAccountNumber, tag) { token ->
        runBlocking {
            callback(token)
        }
        // Runs after callback returns, so the token is delivered before the scope is cancelled.
        scope.cancel()
    }
}

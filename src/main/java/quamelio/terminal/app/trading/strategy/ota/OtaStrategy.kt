/*
 * Groups the trade orders that make up one ladder strategy.
 */
package quamelio.terminal.app.trading.strategy.ota

import quamelio.terminal.connection.classes.TradeOrder

data class OtaStrategy(
    val listOrders: List<TradeOrder> = emptyList()
)

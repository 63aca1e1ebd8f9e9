/*
 * Wraps the ordered list of trade orders that make up one OBD strategy.
 */
package quamelio.terminal.app.trading.strategy.obd

import quamelio.terminal.connection.classes.TradeOrder

data class ObdStrategy(
    val listOrders: List<TradeOrder> = emptyList()
)

/*
 * A built ladder, held only as its ordered list of orders.
 */
package quamelio.terminal.app.trading.strategy.ladder

import quamelio.terminal.connection.classes.TradeOrder

data class LadderStrategy (
    val listOrders: List<TradeOrder> = emptyList()
)

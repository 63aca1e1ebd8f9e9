/*
 * Contract for portfolio rows bound to a TradeOrder report: set up with a connection and an
 * optional scroll container, then updated and refreshed.
 */
package quamelio.terminal.app.portfolio.ui

import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrder

interface PortfolioListRow {
    fun initRow(connection: ConnectionObject, scroll: ListScrollView?, report: TradeOrder?)
    fun updateReport(report: TradeOrder?)
    fun refreshRow()
    fun getReport(): TradeOrder
    val isChecked: Boolean
}

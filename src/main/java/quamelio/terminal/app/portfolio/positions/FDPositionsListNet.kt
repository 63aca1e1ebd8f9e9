/*
 * Holds state for the net positions list: the total formatter and its visibility, the selected
 * position ids, and a check-all flag, with sorting by name at first.
 */
package quamelio.terminal.app.portfolio.positions

import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.FDWithPortfolio
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal5.format.NumericFormatter

class FDPositionsListNet(connection: ConnectionObject?) : FDWithPortfolio(connection) {
    lateinit var totalFormatter: NumericFormatter
    var showTotal: Boolean = false
    /**
     * Shares the connection's stored list when there is one, so changes go there; otherwise it
     * uses an empty list of its own.
     */
    val selectedPositionIds: ArrayList<String> = connection?.cd?.tradeData?.selectedPositionsNet ?: ArrayList()
    var checkAllActive = true

    override val initSort get() = FDPortfolio.BY_NAME
}

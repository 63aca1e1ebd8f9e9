/*
 * Holds state for a brief orders view that is initially sorted by name, along with a total-display
 * toggle and a check-all flag.
 */
package quamelio.terminal.app.portfolio.orders

import java.util.ArrayList

import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.FDWithPortfolio
import quamelio.terminal.connection.ConnectionObject

class FDOrdersBrief(connection: ConnectionObject) : FDWithPortfolio(connection) {

    override val initSort: Int
        get() = FDPortfolio.BY_NAME

    var showTotal = false
    /**
     * Returns the shared trade-data list, or a new empty list on every read when that list is
     * unavailable.
     */
    val selectedSymbolIds: ArrayList<String>
        get() = connectionOData?.tradeData?.selectedSymbolIDsOrders ?: ArrayList()
    var checkAllActive = true
}

/*
 * Holds state for the full orders list view, whose initial sort is the negated BY_ORDER_ID
 * constant.
 */
package quamelio.terminal.app.portfolio.orders

import java.util.ArrayList

import quamelio.terminal.app.portfolio.FDPortfolio
import quamelio.terminal.app.portfolio.FDWithPortfolio
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.common.listable.IListable

class FDOrdersList(connection: ConnectionObject) : FDWithPortfolio(connection) {

    override val initSort: Int
        get() = -FDPortfolio.BY_ORDER_ID

    @JvmField
    var currentSymbol: Symbol? = null
    @JvmField
    var isObsoleteTable = false
    /**
     * Both selection getters return the list from the connection's shared trade data. When that
     * list is missing, each call returns a new empty list, so additions made to it are not kept.
     */
    val selectedSymbolIDs: ArrayList<String>
        get() = connectionOData?.tradeData?.selectedSymbolIDsOrders ?: ArrayList()
    val selectedOrdersIds : ArrayList<Long>
        get() {
            return connectionOData?.tradeData?.selectedOrdersId ?: ArrayList()
        }
    @JvmField
    val symbolSpinnerDataSource = arrayListOf<IListable>()
    @JvmField
    var checkAllActive = true
    @JvmField
    var spinnerEnabled = true
    @JvmField
    var isNewSymbol = true
    @JvmField
    var isNewFrag = true

}

/*
 * Holds the state that the last-trades binder and fragments share: the symbol, which of the two
 * lists is showing, and the timing fields for list refreshes. It also gives access to the
 * new-order screen's data through the connection's provider.
 */
package quamelio.terminal.app.trading.ts

import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

class FDLastTrades : FragmentData {

    companion object {
        const val TS_LIST_ITEM_HIGHLIGHTING_TIME: Long = 2 * 1000 // ms
        const val TS_LIST_UPDATE_INTERVAL: Long = 1000 // ms
    }

    var symbol: Symbol? = null
    var salesSymbol: Symbol?=null
    var isTimeAndSales: Boolean = false
    var fragTimeAndSale: Boolean = false

    var lastListUpdateTime: Long = 0
    @Volatile var isNextUpdateIsPlanned: Boolean = false

    constructor(connection: ConnectionObject) : super(connection) {
        isTimeAndSales = symbol?.hasSalesSymbol(connectionOData) == true
    }

    /**
     * Looked up on every access, falling back to the no-auth provider when there is no connection
     * provider; the cast fails if a different type comes back.
     */
    val fdno: FDNewOrder
        get() = (connectionO?.dataProvider?: FragmentDataProvider.noAuthInstance).getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
}

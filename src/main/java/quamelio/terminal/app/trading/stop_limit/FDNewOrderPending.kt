/*
 * Holds the state of the pending-order screens: the selected symbol, an at-price that starts at
 * zero, and a buy/sell flag that defaults to buy. It also gives access to the shared new-order
 * data through the connection's provider.
 */
package quamelio.terminal.app.trading.stop_limit

import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

class FDNewOrderPending constructor(connection: ConnectionObject) :
    FragmentData(connection) {
    var currentSymbol: Symbol? = null
    var atPriceRate: TTDecimal = TTDecimal.ZERO
    var isBuyOrder = true

    val fdno: FDNewOrder
        get() {
            val cObj = connectionO
            val dProv = cObj?.dataProvider ?: FragmentDataProvider.noAuthInstance
            return dProv.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
        }


    fun isSymbolIDEquals(symbolID: String): Boolean {
        // Returns true only when a symbol is set and its id equals the given one; with no symbol
        // set it returns false.
        return !(currentSymbol == null || !(currentSymbol!!.id == symbolID))
    }

    val isValidLastTick: Boolean
        get() = currentSymbol?.isValidTick ?: false

    fun isSymbolNotEquals(newSymbol: Symbol?): Boolean {
        // No current symbol counts as different, so the first symbol is always treated as a
        // change.
        return !(currentSymbol != null && currentSymbol == newSymbol)
    }

}

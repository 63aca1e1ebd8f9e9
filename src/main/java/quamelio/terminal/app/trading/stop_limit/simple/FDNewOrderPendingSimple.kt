/*
 * Holds the state of a simple pending order: the chosen symbol, the side, the trigger rate and
 * whether it is a limit order, and reaches the shared new-order data.
 */
package quamelio.terminal.app.trading.stop_limit.simple

import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

class FDNewOrderPendingSimple(connection: ConnectionObject?): FragmentData(connection) {

    var currentSymbol: Symbol? = null
    var isBuy: Boolean = false
    var atPriceRate: TTDecimal = TTDecimal.ZERO
    var isLimitOrder: Boolean = true

    /**
     * A null currentSymbol gives false, since its null id never equals a real string.
     */
    fun isSymbolEquals(symbolID:String):Boolean{
        if (currentSymbol?.id == symbolID) return true
        return false
    }

    /**
     * Looked up again on every read, from the connection's provider or else the no-auth provider;
     * the cast throws if that entry is not an FDNewOrder.
     */
    internal val fdno: FDNewOrder
        get() = (connectionO?.dataProvider ?: FragmentDataProvider.noAuthInstance).getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
}

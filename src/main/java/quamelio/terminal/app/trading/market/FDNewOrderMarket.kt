/*
 * Holds the state of a market new-order screen: the selected symbol, access to the shared
 * new-order data, and a VWAP flag that is stored in the connection settings rather than in this
 * object. The data counts as correct only when the base checks pass and a symbol has been chosen.
 */
package quamelio.terminal.app.trading.market

import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

class FDNewOrderMarket(connection: ConnectionObject?) : FragmentData (connection) {
    override fun isCorrectData(): Boolean {
        return super.isCorrectData() && currentSymbol != null
    }

    var currentSymbol: Symbol? = null

    fun isSymbolNotEquals(newSymbol: Symbol?): Boolean {
        // Returns true when no symbol is set yet, so the first symbol always counts as a change;
        // two equal symbols return false.
        return !(currentSymbol != null && currentSymbol == newSymbol)
    }

    val fdno: FDNewOrder
        get() {
            val cObj = connectionO
            // Without a connection, the no-auth provider supplies the shared new-order data.
            val dProv = cObj?.dataProvider ?: FragmentDataProvider.noAuthInstance
            return dProv.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
        }

    // Backed by the connection's VWAP preference (1 = enabled)
    internal var isVWAP: Boolean
        get() {
            // The setting is read on every access, so changes made elsewhere show at once. A
            // missing setting reads as off, and assigning to it then does nothing.
            val x = connectionO?.connectionSettings?.vwapEnabled
            return x != null && ((x.value as Number).toInt() == 1)
        }
        set(value) {
            val x = connectionO?.connectionSettings?.vwapEnabled
            x?.value = if (value) 1 else 0
        }

    val isValidLastTick: Boolean
        get() = currentSymbol?.isValidTick ?: false

}

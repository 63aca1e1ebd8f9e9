/*
 * The simple-mode counterpart of the market order data. It keeps the selected symbol and a VWAP
 * flag, and reaches the shared new-order data through the connection's provider. Here the VWAP
 * flag is copied from the connection settings once, at construction, so changes made to the
 * setting afterwards are not seen by this instance.
 */
package quamelio.terminal.app.trading.market.simple

import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

class FDNewOrderMarketSimple(connection: ConnectionObject?) : FragmentData(connection) {
    internal var isVWAP: Boolean = run {
        // A missing connection or setting makes the flag start as off.
        val x = connection?.connectionSettings?.vwapEnabled ?: return@run false
        (x.value as Number).toInt() == 1
    }

    internal val fdno: FDNewOrder
        get() {
            val cObj = connectionO
            val dProv = cObj?.dataProvider ?: FragmentDataProvider.noAuthInstance
            return dProv.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
        }

    var currentSymbol: Symbol? = null


    fun isSymbolNotEquals(newSymbol: Symbol?): Boolean {
        // No current symbol counts as different, so the first symbol is always treated as a
        // change.
        return !(currentSymbol != null && currentSymbol == newSymbol)
    }

    val isValidLastTick: Boolean
        get() = currentSymbol?.isValidTick ?: false

    fun isVWAP(): Boolean {
        return isVWAP
    }

    // Updates the local flag and stores it in the connection settings
    fun setVWAP(isVWAP: Boolean) {
        // The local copy changes even when the setting is missing; in that case the new value is
        // not stored in the connection settings.
        this.isVWAP = isVWAP
        val x = connectionO?.connectionSettings?.vwapEnabled
        x?.value = if (this.isVWAP) 1 else 0
    }

    fun getFdno(): FDNewOrder {
        return fdno
    }
}

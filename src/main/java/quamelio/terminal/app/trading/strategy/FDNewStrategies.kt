/*
 * Keeps two nullable symbol choices for the strategy screen and reaches the new-order data shared
 * through the provider.
 */
package quamelio.terminal.app.trading.strategy

import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

class FDNewStrategies(connection: ConnectionObject?): FragmentData(connection) {

    var currentSymbol: Symbol? = null
    var currentSymbolSale: Symbol? = null

    /**
     * Fetched anew on each read from the connection's provider, or the no-auth provider without a
     * connection; the cast throws if that entry is not an FDNewOrder.
     */
    val fdno: FDNewOrder get() = (connectionO?.dataProvider ?: FragmentDataProvider.noAuthInstance).getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder
}

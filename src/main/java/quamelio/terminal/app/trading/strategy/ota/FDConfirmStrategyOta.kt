/*
 * Holds the confirmation state for a pair of trade order requests on one symbol. Callers fill it
 * through one of the two setters before the confirmation is shown. Each setter stores both
 * requests, the symbol and the fragment to go back to, and records whether the pair is a new
 * placement or an edit. Placement results and warnings reach observers through the shared and
 * state flows.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.data.type.Symbol

class FDConfirmStrategyOta(connection: ConnectionObject) : FragmentData(connection) {

    /**
     * This is looked up again on each access. It is null when connectionO or the stored data is
     * null, and the cast fails if the stored data has another type.
     */
    val fdno get() = connectionO?.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder?

    var _symbol = MutableStateFlow<Symbol?>(null)
    var firstOrder = MutableStateFlow<TradeOrderRequest?>(null)
    var secondOrder = MutableStateFlow<TradeOrderRequest?>(null)
    var isEdit = false
    val placesResult = MutableSharedFlow<Boolean>()
    val warningsList = MutableStateFlow(listOf<ErrorState>())

    fun setConfirmNewOrderData(firstOrder: TradeOrderRequest, secondOrder: TradeOrderRequest, symbol: Symbol, backFragment: FragmentType) {
        this.firstOrder.value = firstOrder
        this.secondOrder.value = secondOrder
        _symbol.value = symbol
        onBackFragment = backFragment
        isEdit = false
    }

    /**
     * Unlike the new-order setter, this one accepts null requests and stores them as given.
     */
    fun setConfirmEditOrderData(firstOrder: TradeOrderRequest?, secondOrder: TradeOrderRequest?, symbol: Symbol, backFragment: FragmentType) {
        this.firstOrder.value = firstOrder
        this.secondOrder.value = secondOrder
        _symbol.value = symbol
        onBackFragment = backFragment
        isEdit = true
    }

    /**
     * This throws NullPointerException if neither setter has stored a symbol yet.
     */
    fun getSymbol() = _symbol.value!!
}

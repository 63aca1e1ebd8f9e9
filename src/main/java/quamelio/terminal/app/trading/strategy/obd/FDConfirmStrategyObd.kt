/*
 * Holds the state of the strategy confirm screen as flows that the binder reads and writes: the
 * order request, its symbol and trigger date, the warning list and a one-shot result stream. One
 * of the two setters must run before the screen is used, since they fill order and symbol and set
 * isEdit, which picks between new-order and replace submission.
 */
package quamelio.terminal.app.trading.strategy.obd

import java.util.Date

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.data.type.Symbol

class FDConfirmStrategyObd(connection: ConnectionObject?) : FragmentData(connection) {
    var _symbol: MutableStateFlow<Symbol?> = MutableStateFlow(null)
    var order: MutableStateFlow<TradeOrderRequest?> = MutableStateFlow(null)
    var orderTriggerDate: MutableStateFlow<Date?> = MutableStateFlow(null)
    /**
     * With no replay or buffer, an emission made while no collector is active is dropped.
     */
    val placesResult = MutableSharedFlow<Boolean>()
    var isEdit = false
    /**
     * Throws if read before a setter has stored a symbol.
     */
    val symbol: Symbol get() = _symbol.value!!
    val warningsList = MutableStateFlow(listOf<ErrorState>())

    val fdno: FDNewOrder?
        get() = connectionO?.getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder?

    fun setConfirmNewOrderData(order: TradeOrderRequest, triggerDate: Date, symbol: Symbol, backFragment: FragmentType) {
        this.order.value = order
        this._symbol.value = symbol
        onBackFragment = backFragment
        isEdit = false
        orderTriggerDate.value = triggerDate
    }

    fun setConfirmEditOrderData(firstOrder: TradeOrderRequest?, symbol: Symbol, backFragment: FragmentType) {
        order.value = firstOrder
        this._symbol.value = symbol
        onBackFragment = backFragment
        isEdit = true
        orderTriggerDate.value = firstOrder?.triggeredTime

    }

}

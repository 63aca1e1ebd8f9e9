/*
 * Holds the editing state for a strategy made of two orders. setEditData finds the strategy by id
 * in the connection's trade data and stores its symbol. setParamsOta then sorts the strategy's two
 * reports by order id and copies their sides, types, prices, volume, slippage, visible volume,
 * expiry and comments into orderParams as the starting values for editing. Other state flows carry
 * results, errors and dialog header data to observers, and lockingAssetFirst derives the asset
 * that the first order locks from that order's side.
 */
package quamelio.terminal.app.trading.strategy.ota

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Asset
import quamelio.terminal.data.type.ExecutionReport
import quamelio.terminal.data.type.Strategy
import quamelio.terminal.data.type.Symbol

class FDEditStrategyOta(connection: ConnectionObject) : FragmentData(connection) {

    var symbol: Symbol? = null
    private val _strategy = MutableStateFlow(Strategy())

    /**
     * These stay uninitialized until setParamsOta sees both reports, and reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var oldFirstOrder: ExecutionReport
    lateinit var oldSecondOrder: ExecutionReport
    var newFirstOrder: TradeOrderRequest? = null
    var newSecondOrder: TradeOrderRequest? = null
    var orderTagForProcessMonitoring: Long = 0
    val orderParams = MutableStateFlow(OtaOrderParams())
    val orderLockedFirst = MutableStateFlow(TTDecimal.ZERO)
    val placesResult = MutableSharedFlow<Boolean>()
    val deleteResult = MutableSharedFlow<Boolean>()
    val isChangedOrders = MutableStateFlow(false)
    val errorsMessages = MutableStateFlow<Pair<Int, List<ErrorState>>>(0 to listOf())
    val dialogsHeaderState = MutableStateFlow(DialogsHeaderDataState())
    var flagReturn = false

    /**
     * If no strategy matches the id, the symbol, strategy and tag are left unchanged, but
     * flagReturn is still reset. A null backFragment keeps the previous onBackFragment.
     */
    fun setEditData(strategyId: Long, backFragment: FragmentType? = null) {
        connectionOData
            ?.tradeData
            ?.strategies
            ?.strategyBy(strategyId)
            ?.let { strategy ->
                symbol = strategy.firstReport?.getSymbol()
                // The symbol is assigned before this call because readEditableParams compares each
                // order's slippage with the symbol's default.
                setStrategy(strategy)
                orderTagForProcessMonitoring = strategy.id
            }
        flagReturn = false
        backFragment?.let { onBackFragment = it }
    }

    fun setStrategy(strategy: Strategy) {
        _strategy.value = strategy
        setParamsOta(strategy)
    }

    fun setParamsOta(strategy: Strategy) {
        val first = strategy.firstReport
        val second = strategy.lastReport
        // If either report is missing, the old orders and orderParams are left untouched.
        if (first != null && second != null) {
            // For example, with order ids 12 and 10 the report with id 10 becomes the first order.
            // Equal ids fall into the else branch, so lastReport becomes first.
            if (first.orderId < second.orderId) {
                oldFirstOrder = first
                oldSecondOrder = second
            } else {
                oldFirstOrder = second
                oldSecondOrder = first
            }
            readEditableParams()
        }
    }

    private fun readEditableParams() {
        // copy keeps any OtaOrderParams fields not listed here. Missing values default to BUY,
        // STOP, zero price and zero volume. Volume comes from the first order's leavesQty. Margin
        // is formatted only when compareTo returns 1, meaning usedMargin is above zero. Slippage
        // counts as enabled whenever it differs from the symbol's default.
        orderParams.value = orderParams.value.copy(
            firstSide = oldFirstOrder.orderSide ?: EOperationSide.BUY,
            secondSide = oldSecondOrder.orderSide ?: EOperationSide.BUY,
            firstType = oldFirstOrder.orderType ?: EOrderType.STOP,
            secondType = oldSecondOrder.orderType ?: EOrderType.STOP,
            firstPrice = oldFirstOrder.orderPrice ?: TTDecimal.ZERO,
            secondPrice = oldSecondOrder.orderPrice ?: TTDecimal.ZERO,
            volume = oldFirstOrder.leavesQty ?: TTDecimal.ZERO,
            firstOrderMargin = if (oldFirstOrder.usedMargin?.compareTo(TTDecimal.ZERO) == 1)
                connectionO?.ttsAccountInfo?.formatter?.formatValueUp(oldFirstOrder.usedMargin, connectionO?.ttsAccountInfo?.currency ?: "") else null,
            firstSlippagePercent = oldFirstOrder.getSlippageValuePercent() ?: TTDecimal.ZERO,
            firstSlippageIsEnabled = oldFirstOrder.getSlippageValuePercent() != symbol?.defaultSlippagePercent,
            secondSlippagePercent = oldSecondOrder.getSlippageValuePercent() ?: TTDecimal.ZERO,
            secondSlippageIsEnabled = oldSecondOrder.getSlippageValuePercent() != symbol?.defaultSlippagePercent,
            firstVisibleVolume = oldFirstOrder.maxVisibleQty ?: TTDecimal.ZERO,
            firstVisibleVolumeIsEnabled = oldFirstOrder.maxVisibleQty != null,
            secondVisibleVolume = oldSecondOrder.maxVisibleQty ?: TTDecimal.ZERO,
            secondVisibleVolumeIsEnabled = oldSecondOrder.maxVisibleQty != null,
            firstExpireTime = oldFirstOrder.expireTime,
            firstTimeInForce = oldFirstOrder.timeInForce ?: ETimeInForce.GOOD_TILL_CANCEL,
            firstComment = oldFirstOrder.commentOrEmpty,
            secondComment = oldSecondOrder.commentOrEmpty
        )
    }

    /**
     * A BUY first order locks the symbol's settlement-currency asset, and any other side locks its
     * currency asset. The getter throws if connectionO is null or the asset is missing from
     * ttAssets.
     */
    val lockingAssetFirst: Asset get() {
        return connectionO!!.cd.ttAssets[if(orderParams.value.firstSide == EOperationSide.BUY) symbol?.settlCurrencyId else symbol?.currencyId]!!
    }

}

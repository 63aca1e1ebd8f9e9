/*
 * Holds the editing state for an existing OBD strategy order. setEditData finds the strategy by
 * id. setStrategy then publishes it, and setParamsOta copies its first report into oldOrder and
 * into the editable orderParams flow. Result, error, header and change-tracking flows are exposed
 * for collectors, and lockingAssetFirst derives the asset that the current side locks.
 */
package quamelio.terminal.app.trading.strategy.obd

import java.util.Date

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

class FDEditStrategyObd(connection: ConnectionObject) : FragmentData(connection) {

    /**
     * Only setParamsOta assigns this, and only when the strategy has a first report; reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var oldOrder: ExecutionReport
    val strategy = MutableStateFlow<Strategy>(Strategy())

    val orderParams = MutableStateFlow<ObdOrderParams>(ObdOrderParams())
    var symbol: Symbol? = null
    var flagReturn : Boolean = false
    var newOrder : TradeOrderRequest? = null
    var orderTagForProcessMonitoring : Long = 0
    val orderLockedFirst = MutableStateFlow<TTDecimal>(TTDecimal.ZERO)

    val placesResult = MutableSharedFlow<Boolean>()
    val deleteResult = MutableSharedFlow<Boolean>()

    val isChangedOrders = MutableStateFlow<Boolean>(false)
    val errorsMessages = MutableStateFlow<Pair<Int, List<ErrorState>>>(
        0 to listOf()
    )

    val dialogsHeaderState = MutableStateFlow<DialogsHeaderDataState>(DialogsHeaderDataState())

    /**
     * BUY locks the symbol's settlCurrencyId asset and any other side its currencyId asset. This
     * throws NullPointerException when there is no connection or no asset matches.
     */
    val lockingAssetFirst : Asset
        get() {
            val tta = connectionO!!.cd.ttAssets
            return tta.get(if (orderParams.value.side == EOperationSide.BUY) symbol?.settlCurrencyId else symbol?.currencyId)!!
        }

    /**
     * flagReturn is reset on every call, even when no strategy matches the id; in that case
     * symbol, strategy and the monitoring tag keep their earlier values.
     */
    fun setEditData(strategyId: Long, backFragment: FragmentType? = null) {
        val st = connectionOData?.tradeData?.strategies?.strategyBy(strategyId)
        if (st != null) {
            symbol = st.firstReport?.getSymbol()
            setStrategy(st)
            orderTagForProcessMonitoring = st.id
        }
        flagReturn = false

        // A null backFragment leaves the current onBackFragment unchanged.
        if (backFragment != null)
            onBackFragment = backFragment
    }

    /**
     * strategy is published before the params are read, so its collectors can briefly see the new
     * strategy while orderParams still holds the previous order.
     */
    fun setStrategy(value: Strategy) {
        strategy.value = value
        setParamsOta(value)
    }

    fun setParamsOta(value: Strategy) {
        val order = value.firstReport ?: return
        oldOrder = order
        readEditableParams()
    }

    /**
     * copy keeps any orderParams field not listed here. slippageIsEnabled compares the report's
     * slippage with the symbol default, so with no symbol it is true whenever the report has a
     * slippage value.
     */
    private fun readEditableParams() {
        // Missing report fields fall back to defaults. Amount is the remaining leavesQty, and
        // the visible volume is on whenever maxVisibleQty is present.
        orderParams.value = orderParams.value.copy(
            date = oldOrder.triggerTime ?: Date(),
            side = oldOrder.orderSide ?: EOperationSide.BUY,
            type = oldOrder.orderType ?: EOrderType.STOP,
            price = oldOrder.orderPrice ?: TTDecimal.ZERO,
            volume = oldOrder.leavesQty ?: TTDecimal.ZERO,
            slippagePercent = oldOrder.getSlippageValuePercent() ?: TTDecimal.ZERO,
            slippageIsEnabled = oldOrder.getSlippageValuePercent() != symbol?.defaultSlippagePercent,
            visibleVolume = oldOrder.maxVisibleQty ?: TTDecimal.ZERO,
            visibleVolumeIsEnabled = oldOrder.maxVisibleQty != null,

            expireTime = oldOrder.expireTime,
            timeInForce = oldOrder.timeInForce ?: ETimeInForce.GOOD_TILL_CANCEL,
            comment = oldOrder.commentOrEmpty
        )
    }


}

/*
 * Edits an existing two-order OTA strategy: the user's edits update the immutable order parameters
 * held in fData, and makeOrder turns them into new first and second order requests.
 * isSameFirstOrder and isSameSecondOrder compare these against the old live orders. Those
 * comparisons drive the changed flag, the sends and the asset figures shown for the second order.
 * updateDialogs reads the parameters and the account to build the header state. Sends and deletes
 * run on a coroutine scope that is rebuilt before each launch, with network calls on the IO
 * dispatcher.
 */
package quamelio.terminal.app.trading.strategy.ota

import android.os.Bundle

import java.util.Date

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import quamelio.terminal.Application
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.classes.getOrderForReplace
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal5.helper.calculateOrderLocked
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty

/**
 * Binds the edit fragment to its FDEditStrategyOta data. The init and update overrides do nothing,
 * so all work starts from the public methods below.
 */
class FBEditStrategyOta(fragment: FragEditStrategyOta) : WindowBinder<FragEditStrategyOta, FDEditStrategyOta>(fragment)  {

    override fun init(savedInstanceState: Bundle?) {
    }

    override fun update() {
    }

    fun makeOrder() {
        // The factory builds requests from the current parameters. Index 0 is the first order and
        // index 1 the second. A shorter list leaves the missing order null, and later comparisons
        // then treat it as changed unless the old fields are null.
        val orders = OrderRequestFactory.makeOtaStrategy(fData.orderParams.value, fData.symbol).listOrders as List<TradeOrderRequest>

        fData.newFirstOrder  = orders.getOrNull(0)
        fData.newSecondOrder = orders.getOrNull(1)

        updateDialogs()
    }

    /**
     * Deletes only the old first order, then emits true on deleteResult. The emit follows the
     * delete call in the same block.
     */
    fun sendDeleteOrders() {
        // If the previous job is still active, it and its scope are cancelled and a fresh
        // Main-based pair is created. This stops an unfinished send before the new one launches.
        if (ttCoroutineSupFB.isActive){
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {

            withContext(Dispatchers.IO){
                val order = fData.oldFirstOrder
                connection?.deleteOrder(order)
                fData.deleteResult.emit(true)
            }
        }
    }

    /**
     * Replaces only the orders that differ from their old versions. Each new request takes the old
     * order's id so that the replace call targets the existing order. A null new order is skipped.
     */
    fun sendChangeOrders() {
        if (ttCoroutineSupFB.isActive){
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {

            withContext(Dispatchers.IO){
                Vibrator.vibrateButton()
                fData.newFirstOrder?.let { newFirst ->
                    if (!isSameFirstOrder()){
                        newFirst.orderId = fData.oldFirstOrder.orderId
                        connection?.replaceOrder(newFirst.getOrderForReplace(fData.oldFirstOrder))
                    }
                }
                fData.newSecondOrder?.let { newSecond ->
                    if (!isSameSecondOrder()){
                        newSecond.orderId = fData.oldSecondOrder.orderId
                        connection?.replaceOrder(newSecond.getOrderForReplace(fData.oldSecondOrder))
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no strategy matches the monitoring tag. Otherwise it stores the strategy
     * and then recomputes the changed flag and the session errors in that order.
     */
    fun updateStrategies() {
        (connection?.cd?.tradeData?.strategies?.strategyBy(fData.orderTagForProcessMonitoring))?.also {
            fData.setStrategy(it)
            checkOrderIsChanged()
            checkError()
        }
    }

    /**
     * Each setter below swaps in a copied parameter object instead of mutating it. Assigning a new
     * value is what observers of orderParams see.
     */
    fun setOrdersVolume(volume: TTDecimal) {
        fData.orderParams.value = fData.orderParams.value.copy(volume = volume)
    }

    fun setOrdersPrice(price: TTDecimal, order: NumberOrder) {
        fData.orderParams.value = when(order) {
            NumberOrder.First -> fData.orderParams.value.copy(firstPrice = price)
            NumberOrder.Second -> fData.orderParams.value.copy(secondPrice = price)
        }
    }

    /**
     * The expiry date is kept only for GOOD_TILL_DATE and cleared for any other time in force.
     * Only the first order's fields are written.
     */
    fun setOrderExpiration(selectType: ETimeInForce, currentType: ETimeInForce?, selectDate: Date?) {
        fData.orderParams.value = fData.orderParams.value.copy(firstTimeInForce = selectType, firstExpireTime = if (selectType == ETimeInForce.GOOD_TILL_DATE) selectDate else null)
    }

    /**
     * The default slippage is always looked up for the chosen order's price. The !! throws if the
     * symbol or its default is null, even when a custom percent is given. A custom percent is used
     * only when enabled and non-null. For example, disabled with 3 still stores the default.
     */
    fun setSlippage(isEnabled: Boolean, percentSlippage: TTDecimal?, numberOrder: NumberOrder) {
        val default = fData.symbol?.getDefaultSlippagePercent(when(numberOrder) {
            NumberOrder.First -> fData.orderParams.value.firstPrice
            NumberOrder.Second -> fData.orderParams.value.secondPrice
        })!!
        fData.orderParams.value = when(numberOrder) {
            NumberOrder.First -> fData.orderParams.value.copy(firstSlippageIsEnabled = isEnabled, firstSlippagePercent = if (isEnabled && percentSlippage != null) percentSlippage else default)
            NumberOrder.Second -> fData.orderParams.value.copy(secondSlippageIsEnabled = isEnabled, secondSlippagePercent = if (isEnabled && percentSlippage != null) percentSlippage else default)
        }
    }

    fun changeComment(comment: String, numberOrder: NumberOrder) {
        fData.orderParams.value = when(numberOrder) {
            NumberOrder.First -> fData.orderParams.value.copy(firstComment = comment)
            NumberOrder.Second -> fData.orderParams.value.copy(secondComment = comment)
        }
    }

    fun checkOrderIsChanged() {
        // True when either order differs from its old version, so a single edited order is enough
        // to enable saving.
        fData.isChangedOrders.value = if(!isSameFirstOrder() || !isSameSecondOrder()) true else false
    }

    fun isSameFirstOrder(): Boolean {
        val oldOrder = fData.oldFirstOrder
        val newOrder = fData.newFirstOrder

        // The old leavesQty, the quantity still open, is compared with the new qty. All seven
        // fields plus slippage must match for the order to count as unchanged.
        return if (oldOrder.leavesQty == newOrder?.qty
            && oldOrder.orderPrice == newOrder?.price
            && oldOrder.commentOrEmpty == newOrder?.comment
            && oldOrder.maxVisibleQty == newOrder?.maxVisibleQty
            && oldOrder.expireTime == newOrder?.expireTime
            && oldOrder.timeInForce == newOrder?.timeInForce
            && isNotChangedSlippage(oldOrder.slippage, newOrder?.slippage, oldOrder.orderPrice)
        ) true else false
    }

    fun isSameSecondOrder(): Boolean {
        val oldOrder = fData.oldSecondOrder
        val newOrder = fData.newSecondOrder

        // For the second order the price counts only when the old order is not MARKET. Quantity,
        // expiry and time in force are not compared here.
        return if (((oldOrder.ordType == EOrderType.MARKET || oldOrder.orderPrice == newOrder?.price)
                   && oldOrder.commentOrEmpty == newOrder?.comment)
            && oldOrder.maxVisibleQty == newOrder?.maxVisibleQty
            && isNotChangedSlippage(oldOrder.slippage, newOrder?.slippage, oldOrder.orderPrice)
        ) true else false

    }

    // A missing old slippage counts as unchanged when the new one equals the symbol's default slippage
    fun isNotChangedSlippage(old: TTDecimal?, new: TTDecimal?, price: TTDecimal?) = if ((old == null && new == fData.symbol?.getDefaultSlippagePercent(price)?.divide(TTDecimal.D100, fData.symbol?.slippagePrecisionToCalc!!)) || old == new) true else false

    fun setVisibleVolumeIsEnabled(order: NumberOrder, checked: Boolean) {
        fData.orderParams.value = when (order) {
            NumberOrder.First -> fData.orderParams.value.copy(firstVisibleVolumeIsEnabled = checked)
            NumberOrder.Second -> fData.orderParams.value.copy(secondVisibleVolumeIsEnabled = checked)
        }
    }

    /**
     * The entered visible volume is converted to quantity units with the symbol before it is
     * stored.
     */
    fun setVisibleVolume(isEnabled: Boolean, visibleVolume: TTDecimal, orderNumber: NumberOrder) {
        fData.orderParams.value = when (orderNumber) {
            NumberOrder.First -> fData.orderParams.value.copy(firstVisibleVolume = visibleVolume.volumeToQty(fData.symbol), firstVisibleVolumeIsEnabled = isEnabled)
            NumberOrder.Second -> fData.orderParams.value.copy(secondVisibleVolume = visibleVolume.volumeToQty(fData.symbol), secondVisibleVolumeIsEnabled = isEnabled)
        }
    }

    /**
     * The visible volume is capped by the current total volume.
     */
    val maxVisibleVolume: TTDecimal
        get() = fData.orderParams.value.volume

    fun checkError() {
        val errors = mutableListOf<ErrorState>()

        // Only a closed trading session for the symbol is reported, with the symbol id attached.
        // With no session status the list stays empty.
        fData.connectionOData?.tss?.let { sessionStatus ->
            if (sessionStatus.isClosedByFeatures(fData.symbol, false)) {
                val value = ErrorState.WrongSessionIsClosed
                value.values = fData.symbol?.id
                errors.add(value)
            }
        }

        // The random first element makes consecutive Pairs unequal in most cases, even when the
        // error list repeats.
        fData.errorsMessages.value = Pair(Random.nextInt(), errors)
    }

    /**
     * Computes the lock from the first order's side and type. The order counts as hidden when
     * visible volume is enabled and set to zero. Callers may pass another quantity or price to
     * test a value before applying it.
     */
    fun getOrderLockedFirst(qty : TTDecimal = fData.orderParams.value.volume, price : TTDecimal = fData.orderParams.value.firstPrice) : TTDecimal {
        return calculateOrderLocked(
            symbol = fData.symbol,
            isBuy = fData.orderParams.value.firstSide == EOperationSide.BUY,
            isStop = fData.orderParams.value.firstType == EOrderType.STOP,
            isLimit = fData.orderParams.value.firstType == EOrderType.LIMIT,
            isStopLimit = fData.orderParams.value.firstType == EOrderType.STOP_LIMIT,
            isHidden = fData.orderParams.value.firstVisibleVolumeIsEnabled && fData.orderParams.value.firstVisibleVolume.compareTo(TTDecimal.ZERO) == 0,
            qty = qty,
            price = price,
            slippage = fData.orderParams.value.firstSlippagePercent
        )
    }

    fun getPointValue(value : TTDecimal = fData.orderParams.value.volume) : String {
        // Returns an empty string when there is no connection, account info or formatter. A null
        // symbol throws.
        return connection?.ttsAccountInfo?.formatter?.formatValue(fData.symbol!!.getPointValue(value), fData.symbol!!.settlCurrencyId) ?: ""
    }

    fun getMarginOrder(volume : TTDecimal = fData.orderParams.value.volume) : String {
        val visibleVolume    = fData.orderParams.value.firstVisibleVolumeIsEnabled && fData.orderParams.value.firstVisibleVolume.compareTo(TTDecimal.ZERO) == 0
        val isStop           = fData.orderParams.value.firstType == EOrderType.STOP
        // This flag is true for a LIMIT first order whose visible volume is enabled and zero.
        val isBuyStopAndZero = fData.orderParams.value.firstType == EOrderType.LIMIT && visibleVolume

        connection?.ttsAccountInfo?.formatter?.formatValueUp(fData.symbol!!.getMarginPosition(connection!!, volume, isStop, isBuyStopAndZero), connection!!.ttsAccountInfo?.currency)?.let {return it }
        return ""
    }

    /**
     * Builds the header only when a symbol is set, and nothing is published otherwise. Only the
     * currency the order spends gets an available value: a SELL shows the base currency and a BUY
     * shows the settlement currency. The other field stays null.
     */
    fun updateDialogs() {

        fData.symbol?.also { mSymbol->

            val availableX = connection!!.cd.ttAssets[mSymbol.currencyId]?.available ?: TTDecimal.ZERO
            val availableY = connection!!.cd.ttAssets[mSymbol.settlCurrencyId]?.available ?: TTDecimal.ZERO

            val dData = DialogsHeaderDataState(
                firstAvailable1 = if (fData.orderParams.value.firstSide == EOperationSide.SELL) mSymbol.formatterCurrency.formatValue(availableX, mSymbol.currencyId) else null,
                firstAvailable2 = if (fData.orderParams.value.firstSide == EOperationSide.BUY) mSymbol.formatterSettlCurrency.formatValue(availableY, mSymbol.settlCurrencyId) else null,
                secondAvailable1 = if (fData.orderParams.value.secondSide == EOperationSide.SELL) mSymbol.formatterCurrency.formatValue(maxAvailableXSecond, mSymbol.currencyId) else null,
                secondAvailable2 = if (fData.orderParams.value.secondSide == EOperationSide.BUY) mSymbol.formatterSettlCurrency.formatValue(maxAvailableYSecond, mSymbol.settlCurrencyId) else null,
                firstLocked = fData.lockingAssetFirst.getFormatted(getOrderLockedFirst(), true) ?: "",
                volume = mSymbol.getVolumeWithoutDivision(fData.orderParams.value.volume.qtyToVolume(mSymbol), Application.isSetShowVolumeInLots()),
                pointValue = getPointValue(),
                firstPrice = mSymbol.formatter.formatValue(fData.orderParams.value.firstPrice),
                secondPrice = mSymbol.formatter.formatValue(fData.orderParams.value.secondPrice),
                equity = mSymbol.formatter.formatValue(connection!!.ttsAccountInfo?.equity, connection?.ttsAccountInfo?.currency),
                margin = mSymbol.formatter.formatValue(connection!!.ttsAccountInfo?.margin, connection?.ttsAccountInfo?.currency),
                marginOrder = getMarginOrder()
            )
            fData.dialogsHeaderState.value = dData
        }
    }

    private fun setOrderMargin() {
        // The margin text is set only when usedMargin is present and compareTo against zero
        // returns 1. Otherwise the previous firstOrderMargin stays.
        if (fData.oldFirstOrder.usedMargin != null && fData.oldFirstOrder.usedMargin!!.compareTo(TTDecimal.ZERO) == 1)
            fData.orderParams.value = fData.orderParams.value.copy(firstOrderMargin = connection?.ttsAccountInfo?.formatter?.formatValueUp(fData.oldFirstOrder.usedMargin, connection?.ttsAccountInfo?.currency ?: ""))
    }

    /**
     * Profit/loss is recalculated on the old first order before the margin text is refreshed from
     * it.
     */
    fun setUpdateTickData() {
        fData.oldFirstOrder.calcPL()
        setOrderMargin()
    }

    /**
     * When both orders sell, the edited first order's lock replaces the old one in the amount left
     * for the second order. For example, with available 10, a new lock of 4 and an old lock of 3,
     * the result is 10 − 4 + 3 = 9. If the first order is unchanged, the available amount is used
     * as is.
     */
    private val maxAvailableXSecond: TTDecimal get() = if (fData.orderParams.value.firstSide == EOperationSide.SELL && fData.orderParams.value.secondSide == EOperationSide.SELL)
        if (isSameFirstOrder()) connection!!.cd.ttAssets[fData.symbol!!.currencyId]?.available ?: TTDecimal.ZERO else
            connection!!.cd.ttAssets[fData.symbol!!.currencyId]?.available?.subtract(getOrderLockedFirst())?.add(fData.oldFirstOrder.assetLocked) ?: TTDecimal.ZERO
        else connection!!.cd.ttAssets[fData.symbol!!.currencyId]?.available ?: TTDecimal.ZERO
    /**
     * This mirrors the value above for two BUY orders, using the settlement currency.
     */
    private val maxAvailableYSecond: TTDecimal get() = if (fData.orderParams.value.firstSide == EOperationSide.BUY && fData.orderParams.value.secondSide == EOperationSide.BUY)
        if (isSameFirstOrder()) connection!!.cd.ttAssets[fData.symbol!!.settlCurrencyId]?.available ?: TTDecimal.ZERO else
            connection!!.cd.ttAssets[fData.symbol!!.settlCurrencyId]?.available?.subtract(getOrderLockedFirst())?.add(fData.oldFirstOrder.assetLocked) ?: TTDecimal.ZERO
        else connection!!.cd.ttAssets[fData.symbol!!.settlCurrencyId]?.available ?: TTDecimal.ZERO
    /**
     * The old first order's locked amount is added back before the symbol computes the maximum,
     * because replacing the order releases that lock.
     */
    val maxAvailableX: TTDecimal get() = fData.symbol!!.getMaxAvailableTradeX((connection!!.cd.ttAssets[fData.symbol!!.currencyId]?.available ?: TTDecimal.ZERO).add(fData.oldFirstOrder.assetLocked))
    val maxAvailableY: TTDecimal get() = fData.symbol!!.getMaxAvailableTradeY((connection!!.cd.ttAssets[fData.symbol!!.settlCurrencyId]?.available ?: TTDecimal.ZERO).add(fData.oldFirstOrder.assetLocked), orderPriceForAvailable, slippageForAvailable)
    /**
     * Only STOP and LIMIT first orders supply a price, and every other type passes zero.
     */
    private val orderPriceForAvailable: TTDecimal get() = when (fData.orderParams.value.firstType) {
        EOrderType.STOP -> fData.orderParams.value.firstPrice
        EOrderType.LIMIT -> fData.orderParams.value.firstPrice
        else -> TTDecimal.ZERO
    }
    /**
     * The slippage is converted from a percent to a fraction, only for STOP first orders, and is
     * null otherwise.
     */
    private val slippageForAvailable: TTDecimal? get() = if (fData.orderParams.value.firstType == EOrderType.STOP) fData.orderParams.value.firstSlippagePercent.divide(TTDecimal.D100, fData.symbol!!.slippagePrecisionToCalc) else null

}

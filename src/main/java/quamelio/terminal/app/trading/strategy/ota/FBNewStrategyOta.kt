/*
 * Drives a screen that sets up a pair of linked orders on one symbol and sends them. All order
 * settings live in fData.orderParams, which every setter replaces with a modified copy. makeOrder
 * turns those settings into two TradeOrderRequests. It then recomputes locked funds, balances,
 * validation errors and the formatted dialog text, all written back into fData for the fragment to
 * observe. sendNewOrdersRequest places the first request and places the second only from the first
 * one's pending-response callback, then reports success through fData.placesResult, so makeOrder
 * must run before sending.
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
import quamelio.terminal.analytics.AnalyticsTracker
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty

/**
 * Reads and writes shared state only through fData and connection, and reaches views through
 * fragment, for example the spinner and the expiration line in viewBinding.
 */
class FBNewStrategyOta(fragment: FragNewStrategyOta) :
    WindowBinder<FragNewStrategyOta, FDNewStrategyOta>(fragment) {


    override fun init(savedInstanceState: Bundle?) {

    }

    override fun update() {

    }

    /**
     * Runs only while a symbol is set and fData is not yet initialized. Each price is the last
     * tick's ask for a BUY side and its bid otherwise, or zero when missing; for example, with
     * firstSide BUY, ask 1.1012 and bid 1.1010, firstPrice becomes 1.1012. The sides are read
     * before the replacement, but the new OtaOrderParams is built from scratch, so every field not
     * passed here takes its constructor default. The !! calls throw if the symbol has no default
     * slippage for a price.
     */
    fun initFirstParams() {
        fData.symbol?.let { symbol ->
            if (!fData.isInitialized) {
                val firstPrice = if (fData.orderParams.value.firstSide == EOperationSide.BUY) symbol.lastTick.ask
                    ?: TTDecimal.ZERO else symbol.lastTick.bid ?: TTDecimal.ZERO
                val secondPrice = if (fData.orderParams.value.secondSide == EOperationSide.BUY) symbol.lastTick.ask
                    ?: TTDecimal.ZERO else symbol.lastTick.bid ?: TTDecimal.ZERO
                fData.orderParams.value = OtaOrderParams(
                    firstPrice = firstPrice,
                    secondPrice = secondPrice,
                    volume = symbol.minTradeVolQty,
                    firstSlippagePercent = symbol.getDefaultSlippage(firstPrice)!!,
                    secondSlippagePercent = symbol.getDefaultSlippage(secondPrice)!!
                )
            }
        }
    }

    fun setOrdersSide(side: EOperationSide, order: NumberOrder) {
        fData.orderParams.value = when (order) {
            is NumberOrder.First -> fData.orderParams.value.copy(firstSide = side)
            is NumberOrder.Second -> fData.orderParams.value.copy(secondSide = side)
        }
    }

    /**
     * Throws if no symbol is set. The default slippage always comes from the first order's price,
     * even when the second order is changed. LIMIT clears the visible volume and its switch, while
     * STOP resets slippage to the default and turns custom slippage off. MARKET is handled only
     * for the second order; any other case returns the current params, so the type is not stored.
     */
    fun setOrdersType(type: EOrderType, order: NumberOrder) {
        val symbol = fData.symbol!!
        var slippage: TTDecimal = symbol.getDefaultSlippage(fData.orderParams.value.firstPrice)!!
        when (order) {
            is NumberOrder.First -> {
                fData.orderParams.value = when (type) {
                    EOrderType.LIMIT -> fData.orderParams.value.copy(
                        firstType = type,
                        firstVisibleVolume = TTDecimal.ZERO,
                        firstVisibleVolumeIsEnabled = false
                    )

                    EOrderType.STOP -> fData.orderParams.value.copy(
                        firstType = type,
                        firstSlippagePercent = slippage,
                        firstSlippageIsEnabled = false
                    )

                    else -> fData.orderParams.value
                }
            }
            is NumberOrder.Second -> {
                fData.orderParams.value = when (type) {
                    EOrderType.LIMIT -> fData.orderParams.value.copy(
                        secondType = type,
                        secondVisibleVolume = TTDecimal.ZERO,
                        secondVisibleVolumeIsEnabled = false
                    )

                    EOrderType.STOP -> fData.orderParams.value.copy(
                        secondType = type,
                        secondSlippagePercent = slippage,
                        secondSlippageIsEnabled = false
                    )

                    EOrderType.MARKET -> fData.orderParams.value.copy(
                        secondType = type,
                        secondSlippagePercent = slippage,
                        secondSlippageIsEnabled = false
                    )

                    else -> fData.orderParams.value
                }
            }
        }
    }

    fun setOrdersPrice(price: TTDecimal, order: NumberOrder) {
        fData.orderParams.value = when (order) {
            is NumberOrder.First -> fData.orderParams.value.copy(firstPrice = price)
            is NumberOrder.Second -> fData.orderParams.value.copy(secondPrice = price)
        }
    }

    fun setOrdersVolume(volume: TTDecimal) {
        fData.orderParams.value = fData.orderParams.value.copy(volume = volume)
    }

    fun setComment(order: NumberOrder, comment: String) {
        fData.orderParams.value = when (order) {
            is NumberOrder.First -> fData.orderParams.value.copy(
                firstComment = comment
            )

            is NumberOrder.Second -> fData.orderParams.value.copy(
                secondComment = comment
            )
        }
    }

    /**
     * The factory result is cast to a list of TradeOrderRequest; getOrNull leaves a slot null when
     * fewer than two requests come back, and sendNewOrdersRequest then sends nothing.
     * updateAccountInfo already calls updateDialogs and checkIsValidOrderParams, so both run twice
     * here.
     */
    fun makeOrder() {
        val listOrders = OrderRequestFactory.makeOtaStrategy(fData.orderParams.value, fData.symbol)
            .listOrders as List<TradeOrderRequest>
        fData.newFirstOrder = listOrders.getOrNull(0)
        fData.newSecondOrder = listOrders.getOrNull(1)
        updateAccountInfo()
        checkIsValidOrderParams()
        updateDialogs()
    }


    /**
     * Gathers ErrorState entries and warning flags from the current requests, tick, session state
     * and balances. It publishes isValidOrder, errorsMessages and orderParamsWarning, then
     * refreshes the per-order price warnings.
     */
    private fun checkIsValidOrderParams() {
        val errorList = mutableListOf<ErrorState>()
        // The expiration check reads the value straight from the first order's view line, not from
        // orderParams.
        val expirationError = fragment.viewBinding.orderFirst.lineExpiration.isBadValue(false)
        // False when there is no first request or no tick yet, so a missing tick never blocks the
        // order on price grounds.
        val summaryPriceError = fData.newFirstOrder?.let { order ->
            fData.symbolTick.value?.let { tick ->
                order.isWarningPrice(tick)
            }
        } ?: false

        // The closed-session error is added to the list inside also, and the block still yields
        // true so it counts against isValidOrder. When there are no session details, the result is
        // false.
        val errorSession = fData.connectionOData?.tss?.let {
            if (it.isClosedByFeatures(fData.symbol, false)) {
                ErrorState.WrongSessionIsClosed.also { err ->
                    err.values = fData.symbol!!.id
                    errorList.add(err)
                }
                true
            } else {
                false
            }
        } ?: false


        if (summaryPriceError) {
            errorList.add(ErrorState.WrongOTAPrice)
        }
        if (expirationError) {
            errorList.add(ErrorState.WrongExpirationTime)
        }

        // Only cash accounts are checked. For example, an available balance of 50 against 80
        // locked by the first order sets lowAccFunds.
        val lowAccFunds = connection?.let {
            if (it.isCashAccountType && fData.availableBalance.value < fData.orderLockedFirst.value) {
                return@let true
            }
            return@let false
        } ?: false



        fData.orderParamsWarning.value = fData.orderParamsWarning.value.copy(
            errorLowBalance = lowAccFunds
        )

        if (lowAccFunds) {
            errorList.add(ErrorState.WrongLowBalance)
        }

        // A side is flagged only when its visible volume is switched on and exceeds the total
        // volume; for example, with volume 1000 and visible volume 1500, the warning is set.
        val visVolume = fData.orderParams.value
        fData.orderParamsWarning.value = fData.orderParamsWarning.value.copy(
            firstVisibleVolumeWarning = if (visVolume.firstVisibleVolumeIsEnabled && visVolume.firstVisibleVolume > visVolume.volume) "Visible volume warning" else null,
            secondVisibleVolumeWarning = if (visVolume.secondVisibleVolumeIsEnabled && visVolume.secondVisibleVolume > visVolume.volume) "Visible volume warning" else null
        )


        // The order counts as valid only once the second order has been enabled through
        // addSecondOrder and none of the four errors applies.
        fData.isValidOrder.value =
            fData.isEnabledSecondOrder.value && !lowAccFunds && !expirationError && !summaryPriceError && !errorSession
        // Pairing the list with a random int makes each new value unlikely to equal the previous
        // one, so observers that skip equal values still receive repeated error lists.
        fData.errorsMessages.value = Random.nextInt() to errorList

        checkPricesWarnings()
    }


    /**
     * Both qty and price default to the current params, while side, type and slippage always come
     * from the first order. The visible-volume flag passed on is true only when visible volume is
     * enabled and exactly zero.
     */
    fun getOrderLockedFirst(
        qty: TTDecimal = fData.orderParams.value.volume,
        price: TTDecimal = fData.orderParams.value.firstPrice
    ): TTDecimal =
        quamelio.terminal5.helper.calculateOrderLocked(
            fData.symbol,
            fData.orderParams.value.firstSide == EOperationSide.BUY,
            fData.orderParams.value.firstType == EOrderType.STOP,
            fData.orderParams.value.firstType == EOrderType.LIMIT,
            fData.orderParams.value.firstType == EOrderType.STOP_LIMIT,
            fData.orderParams.value.firstVisibleVolumeIsEnabled && fData.orderParams.value.firstVisibleVolume.compareTo(TTDecimal.ZERO) == 0,
            qty,
            price,
            fData.orderParams.value.firstSlippagePercent
        )

    /**
     * On a cash account, the available balance is the locking asset's available amount, which may
     * be null; otherwise it is the account balance, or zero without a connection.
     */
    fun updateAccountInfo() {
        fData.orderLockedFirst.value = getOrderLockedFirst()
        fData.availableBalance.value =
            if (connection?.isCashAccountType == true) {
                fData.lockingAssetFirst?.available
            } else {
                connection?.let { it.ttsAccountInfo?.balance ?: TTDecimal.ZERO } ?: TTDecimal.ZERO
            }

        updateDialogs()
        checkIsValidOrderParams()
    }


    /**
     * Does nothing without a symbol. Once a symbol is set, the connection!! calls throw if there
     * is no connection. Asset amounts fall back to zero when an asset is missing from ttAssets.
     */
    private fun updateDialogs() {
        fData.symbol?.let { symbol ->
            val xAsset = connection!!.cd.ttAssets[symbol.currencyId]
            val yAsset = connection!!.cd.ttAssets[symbol.settlCurrencyId]
            val availableX = xAsset?.available ?: TTDecimal.ZERO
            val availableY = yAsset?.available ?: TTDecimal.ZERO


            fData.dialogsHeaderState.value = DialogsHeaderDataState(
                firstAvailable1 = symbol.formatterCurrency.formatValue(availableX, symbol.currencyId),
                firstAvailable2 = symbol.formatterSettlCurrency.formatValue(
                    availableY,
                    symbol.settlCurrencyId
                ),
                secondAvailable1 = symbol.formatterCurrency.formatValue(
                    getAvailableXSecond(),
                    symbol.currencyId
                ),
                secondAvailable2 = symbol.formatterSettlCurrency.formatValue(
                    getAvailableYSecond(),
                    symbol.settlCurrencyId
                ),
                firstLocked = fData.lockingAssetFirst?.getFormatted(getOrderLockedFirst(), true)
                    ?: "",
                volume = symbol.getVolumeWithoutDivision(
                    fData.orderParams.value.volume.qtyToVolume(symbol), Application.isSetShowVolumeInLots()
                ),
                pointValue = getPointValue(),
                firstPrice = symbol.formatter.formatValue(fData.orderParams.value.firstPrice),
                secondPrice = symbol.formatter.formatValue(fData.orderParams.value.secondPrice),
                equity = symbol.formatter.formatValue(
                    connection!!.ttsAccountInfo?.equity,
                    connection?.ttsAccountInfo?.currency
                ),
                margin = symbol.formatter.formatValue(
                    connection!!.ttsAccountInfo?.margin,
                    connection?.ttsAccountInfo?.currency
                ),
                marginOrder = getMarginOrder()
            )

        }

    }

    /**
     * When both orders sell, the amount locked by the first order is taken from the base asset
     * before showing what remains for the second. For example, 10 available and 3 locked leaves 7;
     * a missing asset gives zero.
     */
    private fun getAvailableXSecond(): TTDecimal {
        return if (fData.orderParams.value.firstSide == EOperationSide.SELL && fData.orderParams.value.secondSide == EOperationSide.SELL) {
            connection!!.cd.ttAssets[fData.symbol!!.currencyId]?.available?.subtract(
                getOrderLockedFirst()
            ) ?: TTDecimal.ZERO
        } else {
            connection!!.cd.ttAssets[fData.symbol!!.currencyId]?.available ?: TTDecimal.ZERO
        }
    }

    /**
     * This mirrors getAvailableXSecond for the settlement asset and applies when both orders buy.
     */
    private fun getAvailableYSecond(): TTDecimal {
        return if (fData.orderParams.value.firstSide == EOperationSide.BUY && fData.orderParams.value.secondSide == EOperationSide.BUY) {
            connection!!.cd.ttAssets[fData.symbol!!.settlCurrencyId]?.available?.subtract(
                getOrderLockedFirst()
            ) ?: TTDecimal.ZERO
        } else {
            connection!!.cd.ttAssets[fData.symbol!!.settlCurrencyId]?.available ?: TTDecimal.ZERO
        }
    }


    /**
     * Returns an empty string when there is no account formatter, but throws if no symbol is set.
     */
    fun getPointValue(value: TTDecimal = fData.orderParams.value.volume): String {
        return connection?.ttsAccountInfo?.formatter?.formatValue(fData.symbol!!.getPointValue(value), fData.symbol!!.settlCurrencyId) ?: ""
    }


    /**
     * Throws when there is no connection or symbol; a missing asset counts as zero available.
     */
    fun getMaxAvailableX(): TTDecimal {
        val xTTA = connection!!.cd.ttAssets[fData.symbol!!.currencyId]
        return fData.symbol!!.getMaxAvailableTradeX(xTTA?.available ?: TTDecimal.ZERO)
    }

    /**
     * The price and slippage passed on depend on the first order's type, as chosen by
     * getOrderPriceForAvailable and getSlippageForAvailable.
     */
    fun getMaxAvailableY(): TTDecimal {
        val yTTA = connection!!.cd.ttAssets[fData.symbol!!.settlCurrencyId]
        return fData.symbol!!.getMaxAvailableTradeY(
            yTTA?.available ?: TTDecimal.ZERO,
            getOrderPriceForAvailable(),
            getSlippageForAvailable()
        )
    }

    /**
     * isLimit1 holds when the first order's visible volume is enabled and zero. isLimit2
     * additionally needs the first order to be LIMIT, and only it and isStop1 reach
     * getMarginPosition. The result is an empty string without an account formatter.
     */
    fun getMarginOrder(volume: TTDecimal = fData.orderParams.value.volume): String {
        val isLimit1 = fData.orderParams.value.firstVisibleVolumeIsEnabled && fData.orderParams.value.firstVisibleVolume.compareTo(TTDecimal.ZERO) == 0
        val isStop1 = fData.orderParams.value.firstType == EOrderType.STOP
        val isLimit2 = fData.orderParams.value?.firstType == EOrderType.LIMIT && isLimit1
        return connection?.ttsAccountInfo?.formatter?.formatValueUp(fData.symbol?.getMarginPosition(connection!!, volume, isStop1, isLimit2), connection!!.ttsAccountInfo?.currency) ?: ""
    }

    /**
     * Only LIMIT and STOP first orders have a price that affects the available amount; any other
     * type uses zero.
     */
    private fun getOrderPriceForAvailable(): TTDecimal {
        return when (fData.orderParams.value.firstType) {
            EOrderType.LIMIT -> fData.orderParams.value.firstPrice
            EOrderType.STOP -> fData.orderParams.value.firstPrice
            else -> TTDecimal.ZERO
        }
    }

    /**
     * Converts the percent to a fraction at the symbol's calculation precision, so 0.5 percent
     * becomes 0.005. Every non-STOP type returns null.
     */
    private fun getSlippageForAvailable(): TTDecimal? {
        return if (fData.orderParams.value.firstType == EOrderType.STOP) {
            fData.orderParams.value.firstSlippagePercent.divide(
                TTDecimal.D100,
                fData.symbol!!.slippagePrecisionToCalc
            )
        } else {
            null
        }
    }

    /**
     * A Tick copy is stored only when the last tick differs from the stored one, which avoids
     * redundant updates.
     */
    fun updateByLastTick() {
        fData.symbol?.lastTick?.let { tick ->
            if (fData.symbolTick.value != tick) fData.symbolTick.value = Tick(tick)
        }
    }

    /**
     * The listener is detached first, so the setSelection call below cannot trigger a symbol
     * change. It is reattached only after the adapter is rebuilt, and only when the connection, cd
     * and symbols provider all exist.
     */
    fun updateSpinner() {
        fragment.spinner?.setItemSelectedListener(null)
        connection?.let { connection ->
            connection.cd?.let { cd ->
                cd.symbolsProvider?.let { provider ->
                    provider.getListableOfTradableSymbols(false).also { list ->
                        fragment.spinner?.createListableAdapter(list)
                        val position = fragment.spinner?.getPosition(fData.symbol)
                        if (position != fragment.spinner?.selectedItemPosition) {
                            fragment.spinner?.setSelection(position)
                        }

                        fragment.spinner?.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
                            override fun done(`object`: Any?, tag: Int) {
                                this@FBNewStrategyOta.connection?.let { connection ->
                                    connection.cd?.let { cd ->
                                        val pos = (`object` as IListable).listableId
                                        cd.symbolsProvider.getSymbolByID(cd, pos)?.let { symbol ->
                                            logAnalyticsSelect("advanced_new_order_menu_symbol_spinner", symbol.id)
                                            // The new symbol goes to fData.fdno and is not set on
                                            // this binder directly.
                                            fData.fdno.setSymbol(symbol)
                                        }
                                    }
                                }
                            }

                            override fun cancel() {

                            }
                        })
                    }
                }
            }

        }
    }

    /**
     * The entered visible volume is converted to quantity with the symbol before storing, and a
     * disabled side always stores zero.
     */
    fun setVisibleVolume(isEnabled: Boolean, visibleVolume: TTDecimal, orderNumber: NumberOrder) {
        when (orderNumber) {
            is NumberOrder.First -> fData.orderParams.value =
                fData.orderParams.value.copy(
                    firstVisibleVolume = if (isEnabled) visibleVolume.volumeToQty(fData.symbol) else TTDecimal.ZERO, firstVisibleVolumeIsEnabled = isEnabled
                )

            is NumberOrder.Second -> fData.orderParams.value =
                fData.orderParams.value.copy(
                    secondVisibleVolume = if (isEnabled) visibleVolume.volumeToQty(fData.symbol) else TTDecimal.ZERO, secondVisibleVolumeIsEnabled = isEnabled
                )
        }
    }

    /**
     * Enabling keeps the current percent. Disabling resets it to the default derived from the
     * first order's price, for either order. This throws if no symbol is set.
     */
    fun setSlippageEnabled(isEnabled: Boolean, numberOrder: NumberOrder) {
        val symbol = fData.symbol!!
        var slippage = symbol.getDefaultSlippage(fData.orderParams.value.firstPrice)!!
        if (isEnabled) {
            fData.orderParams.value = when (numberOrder) {
                is NumberOrder.First -> fData.orderParams.value.copy(
                    firstSlippageIsEnabled = isEnabled
                )

                is NumberOrder.Second -> fData.orderParams.value.copy(
                    secondSlippageIsEnabled = isEnabled
                )
            }
        } else {
            fData.orderParams.value = when (numberOrder) {
                is NumberOrder.First -> fData.orderParams.value.copy(
                    firstSlippagePercent = slippage,
                    firstSlippageIsEnabled = isEnabled
                )

                is NumberOrder.Second -> fData.orderParams.value.copy(
                    secondSlippagePercent = slippage,
                    secondSlippageIsEnabled = isEnabled
                )
            }
        }
    }

    /**
     * The given percent is kept only when custom slippage is enabled for that order and the value
     * is non-null; otherwise the default is stored. Nothing changes when there is no symbol or no
     * default slippage.
     */
    fun setSlippage(percentSlippage: TTDecimal?, numberOrder: NumberOrder) {
        fData.symbol?.let {
            it.getDefaultSlippage(fData.orderParams.value.firstPrice)?.let { defSlippage ->
                fData.orderParams.value = when (numberOrder) {
                    is NumberOrder.First -> fData.orderParams.value.copy(
                        firstSlippagePercent = if (fData.orderParams.value.firstSlippageIsEnabled && percentSlippage != null) percentSlippage else defSlippage
                    )

                    is NumberOrder.Second -> fData.orderParams.value.copy(
                        secondSlippagePercent = if (fData.orderParams.value.secondSlippageIsEnabled && percentSlippage != null) percentSlippage else defSlippage
                    )
                }
            }
        }
    }


    fun setVisibleVolumeIsEnabled(order: NumberOrder, checked: Boolean) {
        fData.orderParams.value = when (order) {
            is NumberOrder.First -> fData.orderParams.value.copy(firstVisibleVolumeIsEnabled = checked)
            is NumberOrder.Second -> fData.orderParams.value.copy(secondVisibleVolumeIsEnabled = checked)
        }

    }


    /**
     * Only the first order's time in force is set here. An expire time is kept only for
     * GOOD_TILL_DATE and is cleared for every other type.
     */
    fun setOrderExpiration(
        selectType: ETimeInForce,
        currentType: ETimeInForce?,
        selectDate: Date?
    ) {
        fData.orderParams.value = fData.orderParams.value.copy(
            firstExpireTime = if (selectType == ETimeInForce.GOOD_TILL_DATE) selectDate else null,
            firstTimeInForce = selectType
        )
    }

    /**
     * Whenever the supervising job is still active, it and its scope are cancelled and replaced.
     * This cancels any coroutine from an earlier call still running in that scope before the new
     * one starts.
     */
    fun sendNewOrdersRequest() {
        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                Vibrator.vibrateButton()

                // Both requests are needed, because the second is sent only from the first one's
                // response; the coroutine cancels itself when either is missing.
                if ((fData.newFirstOrder == null) || (fData.newSecondOrder == null)) {
                    cancel()
                    return@withContext
                }
                val className = this@FBNewStrategyOta.javaClass.simpleName
                this@FBNewStrategyOta.connection?.let { _connection ->
                    val rid1 = _connection.newOrder(fData.newFirstOrder!!)
                    AnalyticsTracker.startServerExecuteNewOrder(className, rid1)
                    if (rid1?.isNotEmpty() == true) {
                        // the second order is sent only once the first one is answered and is triggered by it
                        this@FBNewStrategyOta.connection?.pendingRequests?.putRequest(rid1) { status ->
                            fData.newSecondOrder?.triggeredOrder = status
                            // Runs inside the first response callback, after triggeredOrder has
                            // been set from that response's status.
                            val rid2 = this@FBNewStrategyOta.connection?.newOrder(fData.newSecondOrder!!)
                            AnalyticsTracker.startServerExecuteNewOrder(className, rid2)
                            if (rid2?.isNotEmpty() == true) {
                                // Success is reported on any response to the second request,
                                // whatever its status.
                                this@FBNewStrategyOta.connection?.pendingRequests?.putRequest(rid2) { status ->
                                    setGoodResult()
                                }
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Emits on the binder's scope, so a later sendNewOrdersRequest call that replaces the job also
     * cancels an emission still pending.
     */
    internal fun setGoodResult() {
        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                fData.placesResult.emit(true)
            }
        }
    }

    /**
     * Without a stored tick, it returns early and leaves the previous price warnings untouched.
     */
    private fun checkPricesWarnings() {
        val tick = fData.symbolTick.value ?: return
        fData.orderParamsWarning.value = fData.orderParamsWarning.value.copy(
            firstOrderPriceWarning = if (fData.newFirstOrder?.isWarningPrice(tick) == true) {
                getString(fxopen.mobile.trader.R.string.ui_ladder_placing_invalid_price)
            } else {
                null
            },
            secondOrderPriceWarning = if (fData.newSecondOrder?.isWarningPrice(tick) == true) {
                getString(fxopen.mobile.trader.R.string.ui_ladder_placing_invalid_price)
            } else {
                null
            }
        )
    }

    /**
     * Validation reruns at once, because isValidOrder depends on the second order being enabled.
     */
    fun addSecondOrder() {
        fData.isEnabledSecondOrder.value = true
        checkIsValidOrderParams()
    }

    /**
     * This matches the threshold used for the visible-volume warnings in checkIsValidOrderParams.
     */
    val maxVisibleVolume: TTDecimal get() {
        return fData.orderParams.value.volume
    }
}

/*
 * Edits the parameters of a single new order for a trading strategy, builds the trade request from
 * them, checks it for errors and warnings, and sends it over the connection. Every setter replaces
 * fData.orderParams.value with a copy that has one field changed. makeOrder turns the current
 * parameters into fData.newOrder and then refreshes the account info, error list and dialog header
 * from that state. sendNewOrdersRequest sends whatever fData.newOrder holds, so makeOrder must run
 * first. When the server answers a pending request, setGoodResult emits true on
 * fData.placesResult.
 */
package quamelio.terminal.app.trading.strategy.obd

import android.os.Bundle
import fxopen.mobile.trader.R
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
import quamelio.terminal.common.utility.TTDecimal.D100
import quamelio.terminal.common.utility.TTDecimal.ZERO
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.calculateOrderLocked
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty

/**
 * Binder between FragNewStrategyObd and its FDNewStrategyObd data: it reads views through
 * fragment.viewBinding and keeps all order state in fData.
 */
class FBNewStrategyObd(fragment: FragNewStrategyObd) : WindowBinder<FragNewStrategyObd, FDNewStrategyObd>(fragment) {

    fun makeOrder() {
        // Only the first request from the factory is kept, and first() throws if the list is
        // empty. updateAccountInfo already calls updateDialogs and checkError, so each of them
        // runs twice per makeOrder.
        OrderRequestFactory.makeOBDOrder(fData.orderParams.value, fData.symbol).listOrders.let { orders ->
            fData.newOrder = (orders as List<TradeOrderRequest>).first()

            updateAccountInfo()
            checkError()
            updateDialogs()
        }
    }

    fun initFirstParams() {
        // Without a symbol nothing is initialized, and already-initialized data is left alone.
        val smb = fData.symbol ?: return

        if (!fData.isInitialized) {
            fData.orderParams.also {
                // The start price depends on the side: BUY takes the ask, every other side takes
                // the bid, and a missing tick price becomes ZERO.
                val price = when (fData.orderParams.value.side) {
                    EOperationSide.BUY -> smb.lastTick.ask
                    else -> smb.lastTick.bid
                } ?: ZERO
                // Slippage is derived from the new tick price. The `!!` throws if the symbol has
                // no default slippage.
                fData.orderParams.value = ObdOrderParams(
                    slippagePercent = smb.getDefaultSlippage(price)!!,
                    volume = smb.minTradeVolQty,
                    price = price
                )
            }
        }
    }

    fun setOrdersSide(side: EOperationSide) {
        fData.orderParams.value = fData.orderParams.value.copy(
            side = side
        )
    }

    fun setOrdersType(type: EOrderType) {
        // Default slippage for the current price, or ZERO when no symbol is set.
        val p = fData.symbol?.getDefaultSlippage(fData.orderParams.value.price) ?: ZERO
        // MARKET resets slippage to the default, disables it, clears expiry and forces
        // GOOD_TILL_CANCEL. LIMIT clears visible volume. STOP resets slippage. Any other type,
        // such as STOP_LIMIT, leaves the parameters unchanged, including the old type.
        fData.orderParams.value = when (type) {
            EOrderType.MARKET -> fData.orderParams.value.copy(type = type, slippagePercent = p, slippageIsEnabled = false, expireTime = null, timeInForce = ETimeInForce.GOOD_TILL_CANCEL)
            EOrderType.LIMIT -> fData.orderParams.value.copy(type = type, visibleVolume = ZERO, visibleVolumeIsEnabled = false)
            EOrderType.STOP -> fData.orderParams.value.copy(type = type, slippagePercent = p, slippageIsEnabled = false)
            else -> fData.orderParams.value
        }
    }

    fun setOrdersPrice(price: TTDecimal) {
        fData.orderParams.value = fData.orderParams.value.copy(
            price = price
        )
    }

    fun setOrdersVolume(volume: TTDecimal) {
        fData.orderParams.value = fData.orderParams.value.copy(
            volume = volume
        )
    }

    fun setComment(comment: String) {
        fData.orderParams.value = fData.orderParams.value.copy(
            comment = comment
        )
    }

    /**
     * Gathers every error state that applies to the current parameters, publishes the list, then
     * refreshes the price warning.
     */
    private fun checkError() {
        val s = fData.symbol ?: return
        val isBadValue = fragment.viewBinding.lineExpiration.isBadValue(false)
        val errors = mutableListOf<ErrorState>()

        fData.connectionOData?.tss?.let { tss ->
            if (tss.isClosedByFeatures(s, false)) {
                errors.add(ErrorState.WrongSessionIsClosed.apply { values = s.id })
            }
        }

        // The trigger date must come before the expiry. For example, a trigger at 10:00 with
        // expiry at 09:00 or at 10:00 both add the conflict error.
        if (fData.orderParams.value.expireTime != null && fData.orderParams.value.date >= fData.orderParams.value.expireTime!!)
            errors.add(ErrorState.ConflictTriggerAndExpirationData)

        if (isBadValue) errors.add(ErrorState.WrongExpirationTime)

        connection?.isCashAccountType

        // The visible-volume warning is set only when visible volume is enabled and larger than
        // the order volume; otherwise it is cleared to null.
        fData.orderParamsWarning.value = fData.orderParamsWarning.value.copy(
            firstVisibleVolumeWarning = if (fData.orderParams.value.visibleVolumeIsEnabled && fData.orderParams.value.visibleVolume > fData.orderParams.value.volume) {
                "Visible volume warning"
            } else { null })


        // A trigger date at or before the current time is rejected.
        if (fData.orderParams.value.date.time <= System.currentTimeMillis())
            errors.add(ErrorState.WrongTriggerDate)

        // Pairing the list with a random int gives each publication a new value even when the
        // error list equals the previous one.
        fData.errorsMessages.value = Random.nextInt() to errors
        checkPricesWarnings()
    }

    private fun updateDialogs() {
        // Without a symbol the header is not updated. connection!! throws if there is no
        // connection.
        fData.symbol?.let { s ->
            val dt1 = connection!!.cd.ttAssets[s.currencyId]?.available ?: ZERO
            val dt2 = connection!!.cd.ttAssets[s.settlCurrencyId]?.available ?: ZERO
            fData.dialogsHeaderState.value = DialogsHeaderDataState(
                available1 = s.formatterCurrency.formatValue(dt1, s.currencyId),
                available2 = s.formatterSettlCurrency.formatValue(dt2, s.settlCurrencyId),
                volume = s.getVolumeWithoutDivision(fData.orderParams.value.volume.qtyToVolume(s), Application.isSetShowVolumeInLots()),
                pointValue = getPointValue(),
                price = s.formatter.formatValue(fData.orderParams.value.price),
                equity = s.formatter.formatValue(connection!!.ttsAccountInfo?.equity, connection?.ttsAccountInfo?.currency),
                margin = s.formatter.formatValue(connection!!.ttsAccountInfo?.margin, connection?.ttsAccountInfo?.currency),
                marginOrder = getMarginOrder()
            )
        }
    }

    /**
     * Returns an empty string when there is no symbol or no account formatter.
     */
    fun getPointValue(value: TTDecimal = fData.orderParams.value.volume): String {
        val symbol = fData.symbol ?: return ""
        return connection?.ttsAccountInfo?.formatter?.formatValue(symbol.getPointValue(value), symbol.settlCurrencyId) ?: ""
    }

    fun getMaxAvailableX(): TTDecimal {
        // Max tradable amount in the base currency. Throws if the connection or the symbol is
        // null.
        val availableX = connection!!.cd.ttAssets[fData.symbol!!.currencyId]?.available ?: ZERO
        return fData.symbol!!.getMaxAvailableTradeX(availableX)
    }

    fun getMaxAvailableY(): TTDecimal {
        // Max tradable amount in the settlement currency, using the type-dependent price and
        // slippage below.
        val availableY = connection!!.cd.ttAssets[fData.symbol!!.settlCurrencyId]?.available ?: ZERO
        return fData.symbol!!.getMaxAvailableTradeY(availableY, getOrderPriceForAvailable(), getSlippageForAvailable())
    }

    private fun getOrderPriceForAvailable(): TTDecimal {
        // LIMIT and STOP use the entered price; MARKET and every other type pass ZERO.
        return when (fData.orderParams.value.type) {
            EOrderType.LIMIT,
            EOrderType.STOP -> { fData.orderParams.value.price }
            else -> { ZERO }
        }
    }

    private fun getSlippageForAvailable(): TTDecimal? {
        var sp: TTDecimal? = null
        fData.symbol?.let {
            if (fData.orderParams.value.type == EOrderType.STOP) {
                // Only STOP orders pass slippage, turned from percent into a fraction at the
                // symbol's calc precision. For example, 0.5 becomes 0.005. Every other type gets
                // null.
                sp = fData.orderParams.value.slippagePercent.divide(D100, it.slippagePrecisionToCalc)
            }
        }
        return sp
    }

    fun getMarginOrder(volume: TTDecimal = fData.orderParams.value.volume): String {
        // Counts as visible only when the feature is enabled and the visible volume is exactly
        // zero. The same test is the compound flag in getOrderLocked.
        val visibleV = fData.orderParams.value.visibleVolumeIsEnabled && fData.orderParams.value.visibleVolume.compareTo(ZERO) == 0
        val stopOrder = fData.orderParams.value.type == EOrderType.STOP
        // STOP_LIMIT is flagged only together with that zero visible volume.
        val stopLimitOrder = fData.orderParams.value.type == EOrderType.STOP_LIMIT && visibleV

        // Returns an empty string when there is no symbol or no account formatter.
        fData.symbol?.let { s ->
            return connection?.ttsAccountInfo?.formatter?.formatValueUp(s.getMarginPosition(connection!!, volume, stopOrder, stopLimitOrder), connection!!.ttsAccountInfo?.currency) ?: ""
        }

        return ""
    }

    fun getOrderLocked(
        qty: TTDecimal = fData.orderParams.value.volume,
        price: TTDecimal = fData.orderParams.value.price
    ): TTDecimal? {

        // Locked amount for a given qty and price, which default to the current order. The order
        // type is passed as separate booleans, at most one of which is true.
        return calculateOrderLocked(fData.symbol,
            fData.orderParams.value.side == EOperationSide.BUY,
            fData.orderParams.value.type == EOrderType.STOP,  // Stop
            fData.orderParams.value.type == EOrderType.LIMIT,// Limit
            fData.orderParams.value.type == EOrderType.STOP_LIMIT,// StopLimit
            fData.orderParams.value.visibleVolumeIsEnabled && fData.orderParams.value.visibleVolume.compareTo(ZERO) == 0, // CompoundOrder
            qty,
            price,
            fData.orderParams.value.slippagePercent
        )
    }

    override fun init(savedInstanceState: Bundle?) {

    }

    override fun update() {

    }

    fun updateAccountInfo() {
        // Cash accounts show the first locking asset's available amount; other accounts, or a
        // missing connection, show the balance or ZERO.
        fData.availableBalance.value = if (connection?.isCashAccountType == true) {
            fData.lockingAssetFirst.available
        } else {
            connection?.ttsAccountInfo?.balance ?: ZERO
        }
        updateDialogs()
        checkError()
    }

    fun updateByLastTick() {
        // The bid is written to the sell view and the ask to the buy view.
        fData.symbol?.setBidValueView(fragment.viewBinding.sellPrice)
        fData.symbol?.setAskValueView(fragment.viewBinding.buyPrice)
    }

    fun updateSpinner() {
        // The listener is removed before the adapter is rebuilt and attached again only after the
        // selection is restored, so the selection set here happens with no handler attached.
        fragment.spinner?.setItemSelectedListener(null)

        connection?.cd?.symbolsProvider?.getListableOfTradableSymbols(false)?.let {
            fragment.spinner?.createListableAdapter(it)

            // The spinner moves only when the current symbol sits at a different position.
            val index = fragment.spinner?.getPosition(fData.symbol)
            if (index != fragment.spinner?.selectedItemPosition) {
                fragment.spinner?.setSelection(index)
            }

            fragment.spinner?.setItemSelectedListener(object : AlertList.OnListObjectClickListener {
                override fun done(listableObj: Any?, position: Int) {
                    // The picked item's id is resolved back to a symbol, logged, and passed to
                    // fData.fdno. An id with no matching symbol does nothing.
                    connection?.cd?.run {
                        (listableObj as IListable).listableId.let { ids ->
                            symbolsProvider.getSymbolByID(this, ids)?.let { s ->

                                logAnalyticsSelect("advanced_new_order_menu_symbol_spinner", s.id)

                                fData.fdno.setSymbol(s)
                            }
                        }
                    }
                }
                override fun cancel() { }
            })
        }
    }

    fun setVisibleVolume(isEnabled: Boolean, visibleVolume: TTDecimal) {
        fData.orderParams.value = fData.orderParams.value.copy(
            visibleVolume = (if (isEnabled) {
                visibleVolume.volumeToQty(fData.symbol)
            } else {
                ZERO
            })!!,
            visibleVolumeIsEnabled = isEnabled
        )
    }

    fun setSlippageEnabled(isEnabled: Boolean) {
        // Throws if there is no symbol or no default slippage for the current price.
        val p = fData.symbol!!.getDefaultSlippage(fData.orderParams.value.price)!!

        // Enabling keeps the current percent; disabling puts back the default for the current
        // price.
        if (isEnabled) {
            fData.orderParams.value = fData.orderParams.value.copy(
                slippageIsEnabled = isEnabled
            )

        } else {
            fData.orderParams.value = fData.orderParams.value.copy(
                slippagePercent = p,
                slippageIsEnabled = isEnabled
            )
        }
    }

    fun setSlippage(percentSlippage: TTDecimal?) {
        val p = fData.symbol!!.getDefaultSlippage(fData.orderParams.value.price)!!

        fData.orderParams.value = fData.orderParams.value.copy(
            slippagePercent = if (fData.orderParams.value.slippageIsEnabled && percentSlippage != null) {
                percentSlippage
            } else { p }
        )
    }

    fun setVisibleVolumeIsEnabled(checked: Boolean) {
        fData.orderParams.value = fData.orderParams.value.copy(
            visibleVolumeIsEnabled = checked
        )
    }

    fun setOrderExpiration(selectType: ETimeInForce, selectDate: Date?) {
        fData.orderParams.value = fData.orderParams.value.copy(
            expireTime = if (selectType == ETimeInForce.GOOD_TILL_DATE) selectDate else null,
            timeInForce = selectType
        )
    }

    internal fun setGoodResult() {
        // Emits success on the binder scope, switching to IO, so a later sendNewOrdersRequest that
        // replaces the scope also cancels an emission that has not finished.
        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                fData.placesResult.emit(true)
            }
        }
    }

    fun sendNewOrdersRequest() {
        // While the supervisor job is active, it and its scope are cancelled and replaced, so
        // coroutines still running from an earlier call stop before the new send starts.
        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()

            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                Vibrator.vibrateButton()

                // Nothing is sent while newOrder is null, that is before makeOrder has run.
                fData.newOrder?.let { newOrder ->
                    val name = this@FBNewStrategyObd.javaClass.simpleName
                    connection?.let { connection ->
                        newOrder.triggeredTime = fData.orderParams.value.date
                        val cbID = connection.newOrder(newOrder)

                        // Analytics is started with the returned id even when it is blank; a
                        // success callback is registered only for a non-blank id.
                        AnalyticsTracker.startServerExecuteNewOrder(name, cbID)

                        if (cbID.isNotNullOrBlank()) {
                            connection.pendingRequests.putRequest(cbID) {
                                setGoodResult()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun checkPricesWarnings() {
        // The price warning is refreshed only when there is a symbol with a last tick. A missing
        // newOrder clears the warning.
        fData.symbol?.let { symbol ->
            symbol.lastTick?.let { tick ->
                val priceWarn = if (fData.newOrder?.isWarningPrice(tick) == true) {
                    getString(R.string.ui_ladder_placing_invalid_price)
                } else { null }

                fData.orderParamsWarning.value = fData.orderParamsWarning.value.copy(
                    firstOrderPriceWarning = priceWarn,
                )
            }
        }
    }

    fun setOpenDate(date: Date?) {
        // A null date is ignored and the previous date stays.
        date?.let { fData.orderParams.value = fData.orderParams.value.copy(date = date) }
    }

    /**
     * The largest allowed visible volume equals the order volume, the same bound checkError warns
     * about.
     */
    val maxVisibleVolume: TTDecimal get() {
        return fData.orderParams.value.volume
    }

}

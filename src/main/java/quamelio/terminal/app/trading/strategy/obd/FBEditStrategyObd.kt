/*
 * Backs an edit screen for an existing order, keeping no state of its own: every method reads or
 * writes the shared fData holder (orderParams, oldOrder, newOrder, symbol) and the connection. The
 * setters replace orderParams with a modified copy. checkOrderIsChanged compares the edits with
 * oldOrder and, when they differ, makeOrder rebuilds newOrder and refreshes the dialog header.
 * sendChangeOrders and sendDeleteOrders run network calls on the IO dispatcher inside a binder
 * scope that is replaced before each launch. checkError publishes validation errors separately.
 */
package quamelio.terminal.app.trading.strategy.obd

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.random.Random
import quamelio.terminal.Application
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.Vibrator
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.common.utility.TTDecimal.D100
import quamelio.terminal.common.utility.TTDecimal.ZERO
import quamelio.terminal.connection.classes.TradeOrderRequest
import quamelio.terminal.connection.classes.getOrderForReplace
import quamelio.terminal.connection.enums.EOperationSide
import quamelio.terminal.connection.enums.EOrderType
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal.data.type.Asset
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.volumeToQty

class FBEditStrategyObd(fragment: FragEditStrategyObd) : WindowBinder<FragEditStrategyObd, FDEditStrategyObd>(fragment) {
    override fun init(savedInstanceState: Bundle?) {
    }

    override fun update() {

    }

    /**
     * Builds requests from the current orderParams and symbol and keeps only the first as
     * newOrder; first() throws if the factory returns an empty list. The header is refreshed
     * afterwards so its figures match the new order.
     */
    fun makeOrder() {
        val orders = OrderRequestFactory.makeOBDOrder(fData.orderParams.value, fData.symbol).listOrders as List<TradeOrderRequest>
        fData.newOrder = orders.first()
        updateDialogs()
    }

    fun sendChangeOrders() {
        // A Job stays active until cancelled or completed, so this normally cancels any replace or
        // delete still running from an earlier call and installs a fresh job and scope on Main.
        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }

        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                Vibrator.vibrateButton()
                // A null newOrder ends the block after the vibration, with no request sent.
                val newOrder = fData.newOrder ?: return@withContext
                if (!isSameOrder()) {
                    // The old order's id is copied so the replace targets the existing order;
                    // triggeredTime is overwritten only when the trigger date was edited.
                    newOrder.orderId = fData.oldOrder.orderId
                    if (fData.oldOrder.triggerTime != fData.orderParams.value.date) {
                        newOrder.triggeredTime = fData.orderParams.value.date
                    }
                    connection?.replaceOrder(newOrder.getOrderForReplace(fData.oldOrder))
                }
            }
        }
    }

    /**
     * Collects every failing check instead of stopping at the first, then publishes the whole list
     * at once.
     */
    fun checkError() {
        val errors = mutableListOf<ErrorState>()

        fData.connectionOData?.tss?.let {
            if (it.isClosedByFeatures(fData.symbol, false)) {
                // apply writes the symbol id into the ErrorState instance itself before it is
                // added.
                errors.add(ErrorState.WrongSessionIsClosed.apply { values = fData.symbol?.id })
            }
        }

        // A trigger time equal to the current millisecond already counts as past.
        if (fData.orderParams.value.date.time <= System.currentTimeMillis()) {
            errors.add(ErrorState.WrongTriggerDate)
        }

        // Only GOOD_TILL_DATE orders with an expiry are checked; an expiry equal to the trigger
        // date is a conflict.
        if (fData.orderParams.value.timeInForce == ETimeInForce.GOOD_TILL_DATE &&
            fData.orderParams.value.expireTime != null &&
            fData.orderParams.value.date >= (fData.orderParams.value.expireTime)!! ) {
            errors.add(ErrorState.ConflictTriggerAndExpirationData)
        }

        // The random int makes each published pair differ, so an equal error list still reaches
        // observers that skip equal values.
        fData.errorsMessages.value = Pair(Random.nextInt(), errors)
    }

    fun updateDialogs() {
        // Without a symbol nothing is shown; past this point connection is assumed non-null and a
        // null one throws.
        if (fData.symbol == null) return
        val asset: Asset? = connection!!.cd.ttAssets[fData.symbol!!.currencyId]
        val settlCurrencyAsset: Asset? = connection!!.cd.ttAssets[fData.symbol!!.settlCurrencyId]
        val currencyBalance: TTDecimal = asset?.available ?: ZERO
        val settlCurrencyBalance: TTDecimal = settlCurrencyAsset?.available ?: ZERO

        // Only the balance that funds the order is shown: the currency asset for SELL, the
        // settlement asset for BUY. A missing asset shows as ZERO.
        val currencyBalanceStr: String? =
                if (fData.orderParams.value.side == EOperationSide.SELL) {
                    fData.symbol!!.formatterCurrency.formatValue(currencyBalance, fData.symbol!!.currencyId)
                }else {
                    null
                }

        val settlCurrencyBalanceStr: String? =
                if (fData.orderParams.value.side == EOperationSide.BUY) {
                    fData.symbol!!.formatterSettlCurrency.formatValue(settlCurrencyBalance, fData.symbol!!.settlCurrencyId)
                }else {
                    null
                }

        // orderParams holds a quantity; it is converted to volume and shown in lots when the app
        // setting asks for it.
        val volumeRes = fData.symbol!!.getVolumeWithoutDivision(fData.orderParams.value.volume.qtyToVolume(fData.symbol!!), Application.isSetShowVolumeInLots())
        val pointValue = getPointValue()
        val priceValue = fData.symbol!!.formatter.formatValue(fData.orderParams.value.price)
        val initialReservation = fData.symbol!!.formatter.formatValue(connection!!.ttsAccountInfo?.equity, connection?.ttsAccountInfo?.currency)
        val margin = fData.symbol!!.formatter.formatValue(connection!!.ttsAccountInfo?.margin, connection?.ttsAccountInfo?.currency)
        val valueAfterTrade = getMarginOrder()

        fData.dialogsHeaderState.value = DialogsHeaderDataState(available1 = currencyBalanceStr, available2 = settlCurrencyBalanceStr, volume = volumeRes,
                pointValue = pointValue, price = priceValue, equity = initialReservation, margin = margin, marginOrder = valueAfterTrade)
    }

    /**
     * Returns an empty string when the connection, account info or its formatter is missing.
     */
    fun getPointValue(value: TTDecimal = fData.orderParams.value.volume): String {
        return connection?.ttsAccountInfo?.formatter?.formatValue(fData.symbol!!.getPointValue(value), fData.symbol!!.settlCurrencyId) ?: ""
    }

    fun getMarginOrder(volume: TTDecimal = fData.orderParams.value.volume): String {
        // true only when visible volume is enabled and set to exactly zero; compareTo is used so
        // scale differences do not matter.
        val isStopOrderNoChangePrice = fData.orderParams.value.visibleVolumeIsEnabled && fData.orderParams.value.visibleVolume.compareTo(ZERO) == 0
        val isStop = fData.orderParams.value.type == EOrderType.STOP
        // STOP_LIMIT is passed as a stop-limit to the margin calculation only under that
        // zero-visible-volume condition.
        val isStopLimit = fData.orderParams.value.type == EOrderType.STOP_LIMIT && isStopOrderNoChangePrice

        return connection?.ttsAccountInfo?.formatter?.formatValueUp(fData.symbol!!.getMarginPosition(connection!!, volume, isStop, isStopLimit), connection!!.ttsAccountInfo?.currency) ?: ""
    }

    fun getMaxAvailableX(): TTDecimal {
        val currency: Asset? = connection!!.cd.ttAssets[fData.symbol!!.currencyId]
        val balance = currency?.available ?: ZERO
        return fData.symbol!!.getMaxAvailableTradeX(balance)
    }

    fun getMaxAvailableY(): TTDecimal {
        val settlCurrency: Asset? = connection!!.cd.ttAssets[fData.symbol!!.settlCurrencyId]
        val balance = settlCurrency?.available ?: ZERO
        // Buying capacity depends on price and slippage, so both helpers below feed the symbol's
        // calculation.
        return fData.symbol!!.getMaxAvailableTradeY(balance, getOrderPriceForAvailable(), getSlippageForAvailable())
    }

    val maxVisibleVolume: TTDecimal get() {
        return fData.orderParams.value.volume
    }

    /**
     * Only LIMIT and STOP orders supply their price; other types pass ZERO.
     */
    private fun getOrderPriceForAvailable(): TTDecimal =
            when (fData.orderParams.value.type) {
                EOrderType.LIMIT, EOrderType.STOP -> fData.orderParams.value.price
                else -> ZERO
            }

    /**
     * Converts the percent to a fraction at the symbol's slippage precision, e.g. 5 to 0.05, and
     * is null for non-STOP types.
     */
    private fun getSlippageForAvailable(): TTDecimal? =
            if (fData.orderParams.value.type == EOrderType.STOP) {
                fData.orderParams.value.slippagePercent.divide(D100, fData.symbol!!.slippagePrecisionToCalc)
            } else {
                null
            }

    /**
     * Uses the same scope reset as sendChangeOrders, so a delete cancels a pending replace.
     */
    fun sendDeleteOrders() {
        if (ttCoroutineSupFB.isActive) {
            ttCoroutineSupFB.cancel()
            ttCoroutineScopeFB.cancel()
            ttCoroutineSupFB = Job()
            ttCoroutineScopeFB = CoroutineScope(Dispatchers.Main + ttCoroutineSupFB)
        }
        ttCoroutineScopeFB.launch {
            withContext(Dispatchers.IO) {
                connection?.deleteOrder(fData.oldOrder)
                // true is emitted once deleteOrder returns, without inspecting its outcome.
                fData.deleteResult.emit(true)
            }
        }

    }

    fun updateStrategies() {
        // Nothing happens when no strategy matches the tag; otherwise the strategy is stored and
        // the order is rechecked.
        connection?.cd?.tradeData?.strategies?.strategyBy(fData.orderTagForProcessMonitoring)?.let {
            fData.strategy.value = it
        checkOrderIsChanged()
        }
    }

    fun setOrdersVolume(volume: TTDecimal) {
        fData.orderParams.value = fData.orderParams.value.copy(volume = volume)
    }

    fun setOrdersPrice(price: TTDecimal) {
        fData.orderParams.value = fData.orderParams.value.copy(price = price)
    }

    fun setOrderExpiration(selectType: ETimeInForce, selectDate: Date?) {
        fData.orderParams.value = fData.orderParams.value.copy(timeInForce = selectType, expireTime = selectDate)
        checkError()
    }

    fun setSlippage(isEnabled: Boolean, percentSlippage: TTDecimal?) {
        // With slippage disabled or no percent given, the symbol's default for the current price
        // is stored; a null symbol throws here.
        val defaultValue = fData.symbol?.getDefaultSlippagePercent(fData.orderParams.value.price)!!
        fData.orderParams.value = fData.orderParams.value.copy(slippagePercent = if (isEnabled && percentSlippage != null) percentSlippage else defaultValue, slippageIsEnabled = isEnabled)
    }

    fun changeComment(comment: String) {
        fData.orderParams.value = fData.orderParams.value.copy(comment = comment)
    }

    /**
     * Publishes the changed flag before rebuilding, and newOrder is rebuilt only when edits exist.
     */
    fun checkOrderIsChanged() {
        val result = !isSameOrder()
        fData.isChangedOrders.value = result
        if (result)
            makeOrder()
    }

    fun isSameOrder(): Boolean {
        // Trigger time is compared with orderParams, while the other fields are compared with
        // newOrder; a null newOrder makes each of those compare against null.
        val isSameTime: Boolean = (fData.oldOrder.triggerTime  == fData.orderParams.value.date)
        val isSameVolume: Boolean = (fData.oldOrder.leavesQty == fData.newOrder?.qty)
        val isSamePrice: Boolean = (fData.oldOrder.orderPrice == fData.newOrder?.price)
        val isSameComment: Boolean = (fData.oldOrder.commentOrEmpty == fData.newOrder?.comment)
        val isSameMaxVisibleVolume: Boolean = (fData.oldOrder.maxVisibleQty == fData.newOrder?.maxVisibleQty)
        val isSameExpireTime: Boolean = (fData.oldOrder.expireTime == fData.newOrder?.expireTime)
        var isSameTif = true
        // Time in force is compared only for non-MARKET orders; for MARKET orders it always counts
        // as unchanged.
        if (fData.oldOrder.ordType != EOrderType.MARKET) isSameTif = (fData.oldOrder.timeInForce == fData.newOrder?.timeInForce)

        // slippage is only checked once everything else matches
        return isSameTime && isSameVolume && isSamePrice && isSameComment && isSameMaxVisibleVolume && isSameExpireTime && isSameTif &&
                isNotChangedSlippage(fData.oldOrder.slippage, fData.newOrder?.slippage, fData.oldOrder.orderPrice)
    }

    /**
     * An order with no stored slippage is treated as unchanged if the new value equals the
     * symbol's default percent for the price divided by 100, e.g. a 2 percent default matches
     * 0.02. Otherwise the two values must be equal.
     */
    fun isNotChangedSlippage(old: TTDecimal?, decimal: TTDecimal?, price: TTDecimal?): Boolean {
        val oldSlippage: TTDecimal? = fData.symbol?.getDefaultSlippagePercent(price)?.divide(TTDecimal.D100, fData.symbol?.slippagePrecisionToCalc!!)
        return ((old == null && decimal == oldSlippage) || (old == decimal))
    }

    fun setVisibleVolumeIsEnabled(checked: Boolean) {
        fData.orderParams.value = fData.orderParams.value.copy(visibleVolumeIsEnabled = checked)
    }

    fun setVisibleVolume(isEnabled: Boolean, visibleVolume: TTDecimal) {
        // The entered visible volume is converted to quantity before it is stored, matching how
        // volume is held.
        fData.orderParams.value = fData.orderParams.value.copy(visibleVolumeIsEnabled = isEnabled, visibleVolume = visibleVolume.volumeToQty(fData.symbol))
    }

    fun setOpenDate(date: Date?) {
        // A null date is ignored and the previous trigger date is kept.
        if (date != null)
        fData.orderParams.value = fData.orderParams.value.copy(date = date)
    }
}

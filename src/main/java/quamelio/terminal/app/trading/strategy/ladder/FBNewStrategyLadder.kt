/*
 * Builds the ladder-order screen's logic around its data holder `fData`: it turns ladder
 * parameters into an order, fills the dialog header with balances, point value and margin, and
 * validates the order into error and warning lists. The setters only replace `fData.orderParams`
 * with a copy. `makeOrder` rebuilds `fData.order` from those parameters and then reruns the
 * account, error and dialog updates against it, so checks see new parameters only after
 * `makeOrder`. Price warnings compare the order against the tick that `updateByLastTick` stores in
 * `fData.symbolTick`. A pick in the symbol spinner is passed back through `fData.fdno.setSymbol`.
 */
package quamelio.terminal.app.trading.strategy.ladder

import android.os.Bundle

import fxopen.mobile.trader.R

import kotlin.random.Random

import quamelio.terminal.Application
import quamelio.terminal.app.trading.strategy.ErrorState
import quamelio.terminal.common.alert.dialogs.list.AlertList
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.common.listable.IListable
import quamelio.terminal5.helper.logAnalyticsSelect
import quamelio.terminal5.helper.qtyToVolume
import quamelio.terminal5.helper.toTTDecimal
import quamelio.terminal5.helper.volumeToQty
import quamelio.terminal5.tts.ConnectionDataTts

class FBNewStrategyLadder(fragment: FragNewStrategyLadder) : WindowBinder<FragNewStrategyLadder, FDNewStrategyLadder>(fragment) {


    override fun init(savedInstanceState: Bundle?) {}

    override fun update() {}

    /**
     * `updateAccountInfo` runs before `checkError` because the low-balance check compares
     * `orderLocked` and `availableBalance`, which it sets from the freshly built order.
     */
    fun makeOrder() {

        fData.order.value = OrderRequestFactory.makeLadderOrder(
            fData.orderParams.value,
            fData.symbol,
        )

        updateAccountInfo()
        checkError()
        updateDialogs()
    }

    fun initFirstParams() {

        // Does nothing without a symbol, and keeps existing params once `fData` is initialized.
        val s = fData.symbol ?: return
        if (!fData.isInitialized) {
            // fresh params: only prices and total volume are taken from the symbol, the rest are defaults
            var firstPrice = (if (fData.orderParams.value.isBuy) s.lastTick.ask else s.lastTick.bid) ?: TTDecimal.ZERO
            val lastPrice = firstPrice
            // Total volume is the minimum quantity per order times the order count: 5 orders with
            // minTradeVolQty 0.01 give 0.05.
            val volume = s.minTradeVolQty.multiply(fData.orderParams.value.numberOrders.toTTDecimal()) ?: TTDecimal.ZERO
            fData.orderParams.value = LadderOrderParams(firstOrderPrice = firstPrice, lastOrderPrice = lastPrice, totalVolume = volume)
        }
    }

    /**
     * Returns early without a connection or symbol, so the previous header state stays. A currency
     * missing from `ttAssets` is shown as a zero balance.
     */
    private fun updateDialogs() {

        val c = connection ?: return
        val s = fData.symbol ?: return

        val base = c.cd.ttAssets.get(s.currencyId)
        val baseBalance = base?.available ?: TTDecimal.ZERO

        val settl = c.cd.ttAssets.get(s.settlCurrencyId)
        val settlBalance = settl?.available ?: TTDecimal.ZERO

        val baseValue = s.formatterCurrency.formatValue(baseBalance, s.currencyId)
        val settlValue = s.formatterSettlCurrency.formatValue(settlBalance, s.settlCurrencyId)

        val pointValue = getPointValue()

        val equity = s.formatter.formatValue(c.ttsAccountInfo?.equity, c.ttsAccountInfo?.currency)
        val margin = s.formatter.formatValue(c.ttsAccountInfo?.margin, c.ttsAccountInfo?.currency)
        val marginOrder = getMarginOrder()

        fData.dialogsHeaderState.value = FDNewStrategyLadder.DialogsHeaderDataState(
            available1 = baseValue ,
            available2 = settlValue,
            pointValue = pointValue,
            equity = equity,
            margin = margin,
            marginOrder = marginOrder
        )
    }

    /**
     * A symbol must be set together with a live connection here, because `connection!!` throws
     * when it is null. A missing base asset counts as a zero balance.
     */
    fun getMaxAvailableX (): TTDecimal {

        val s = fData.symbol ?: return TTDecimal.ZERO
        val c = connection!!
        val base = c.cd.ttAssets.get(s.currencyId)
        val balance = base?.available ?: TTDecimal.ZERO
        return s.getMaxAvailableTradeX(balance) ?: TTDecimal.ZERO
    }

    /**
     * Same as `getMaxAvailableX`, but it uses the settlement-currency balance and
     * `getMaxAvailableTradeY`.
     */
    fun getMaxAvailableY(): TTDecimal {

        val s = fData.symbol ?: return TTDecimal.ZERO
        val c = connection!!
        val settl = c.cd.ttAssets.get(s.settlCurrencyId)
        val balance = settl?.available ?: TTDecimal.ZERO
        return s.getMaxAvailableTradeY(balance) ?: TTDecimal.ZERO
    }

    /**
     * Returns an empty string when there is no symbol or no account formatter.
     */
    fun getPointValue(value: TTDecimal = fData.orderParams.value.totalVolume): String {
        val s = fData.symbol ?: return ""
        return connection?.ttsAccountInfo?.formatter
            ?.formatValue(s.getPointValue(value), s.settlCurrencyId)
            ?: ""
    }

    /**
     * Returns "-" when the symbol, connection or formatter is absent. Margin is computed for the
     * given volume and the current stop flag.
     */
    fun getMarginOrder(volume: TTDecimal = fData.orderParams.value.totalVolume): String {

        val isStop = fData.orderParams.value.isStop
        val s = fData.symbol ?: return "-"
        val c = connection ?: return "-"
        val formatter = c.ttsAccountInfo?.formatter ?: return "-"

        val margin = s.getMarginPosition(c, volume, isStop, false)
        return formatter.formatValueUp(margin, c.ttsAccountInfo?.currency) ?: "-"
    }

    fun setOrdersIsBuy(isBuy: Boolean) {
        fData.orderParams.value = fData.orderParams.value.copy(isBuy = isBuy)
    }

    fun setOrdersIsLimit(isLimit: Boolean) {
        fData.orderParams.value = fData.orderParams.value.copy(isLimit = isLimit)
    }

    /**
     * Builds a new error list on every call, so errors from earlier calls are never carried over.
     */
    private fun checkError() {

        val p = fData.orderParams.value
        val from= p.firstOrderPrice
        val to= p.lastOrderPrice

        // The expiration state is read straight from the fragment's view, not from `fData`.
        val isExp = fragment.viewBinding.lineExpiration.isBadValue(false)
        var isLowBalance = false
        val errors = ArrayList<ErrorState>()

        fData.symbol?.let { symbol ->

            if (fData.connectionOData?.tss?.isClosedByFeatures(symbol, false) == true) {
                val error = ErrorState.WrongSessionIsClosed
                error.values = symbol.id
                errors.add(error)
            }

            // At most one direction error is added. A buy limit needs the first price above the
            // last: first 1.10 and last 1.09 pass, while 1.09 to 1.10 gives WrongBuyLimit. Stops
            // need the opposite ordering.
            if (p.isBuy && p.isLimit && from <= to) {
                errors.add(ErrorState.WrongBuyLimit)
            } else if (p.isBuy && p.isStop && from >= to) {
                errors.add(ErrorState.WrongBuyStop)
            } else if (p.isSell && p.isLimit && from >= to) {
                errors.add(ErrorState.WrongSellLimit)
            } else if (p.isSell && p.isStop && from <= to) {
                errors.add(ErrorState.WrongSellStop)
            }

            var isMinError = false
            var isMaxError = false

            // One order outside the range flags the whole ladder. `getOrderQty` must be non-null
            // for each order, otherwise `!!` throws.
            fData.order.value.listOrders.forEach {
                if (it.getOrderQty()!! < symbol.minTradeVolQty) isMinError = true
                if (it.getOrderQty()!! > symbol.maxTradeVolQty) isMaxError = true
            }

            if (isMinError) {
                val volume = StringBuffer()
                volume.append(symbol.getMinTradeVolumeForUI())
                if (Application.isSetShowVolumeInLots()) {
                    volume.append(" ").append(getString(R.string.ui_lot))
                }
                val errorUnlocked = ErrorState.WrongMinTradeVolumeSizeUnlocked
                errorUnlocked.values = volume.toString()
                errors.add(errorUnlocked)
                // Each range failure adds two entries: the detailed one carrying the formatted
                // limit, then the generic WrongTradeVolume.
                errors.add(ErrorState.WrongTradeVolume)
            }

            if (isMaxError) {
                val volume = StringBuffer()
                volume.append(fData.lockingAsset.formatter.formatMathHistory(symbol.maxTradeVolQty.qtyToVolume(symbol)))
                if (Application.isSetShowVolumeInLots()) {
                    volume.append(" ").append(getString(R.string.ui_lot))
                }
                val errorUnlocked = ErrorState.WrongMaxTradeVolumeSizeUnlocked
                errorUnlocked.values = volume.toString()
                errors.add(errorUnlocked)
                errors.add(ErrorState.WrongTradeVolume)
            }

            if (isExp) errors.add(ErrorState.WrongExpirationTime)

            // The balance check applies only to cash accounts. It also fires when the locking
            // asset's available amount is exactly zero, even if it is not below the locked amount.
            connection?.let {
                if (it.isCashAccountType) {
                    isLowBalance = fData.availableBalance.value < fData.orderLocked.value
                    if (isLowBalance || fData.lockingAsset.available == TTDecimal.ZERO) {
                        errors.add(ErrorState.WrongLowBalance)
                    }
                }
            }

            fData.orderParamsWarning.value = fData.orderParamsWarning.value.copy(errorLowBalance = isLowBalance)
            // Pairing with a random int makes the stored value differ from the previous one in
            // nearly every call, even when the error list is identical.
            fData.errorsMessages.value = Random.nextInt() to errors

            checkPricesWarnings()
        }
    }

    fun setPriceStepType(priceStepType: PriceStepType) {
        fData.orderParams.value = fData.orderParams.value.copy(priceStepType = priceStepType)
    }

    fun setVolumeStep(volumeStep: VolumeStep) {
        val params = fData.orderParams
        // Only Equal disables the scaled size.
        val scaleSize = ( volumeStep != VolumeStep.Equal )

        // Arithmetic kinds start from the symbol's volume step and need a non-null symbol.
        // Geometric kinds start from one, and Equal from zero.
        val defQty = when (volumeStep) {
            VolumeStep.ArithmeticProgression -> fData.symbol!!.tradeVolStepQty
            VolumeStep.GeometricProgression -> TTDecimal.ONE
            VolumeStep.InvertedArithmeticProgression -> fData.symbol!!.tradeVolStepQty
            VolumeStep.InvertedGeometricProgression -> TTDecimal.ONE
            VolumeStep.Equal -> TTDecimal.ZERO
        }

        params.value = params.value.copy(volumeStep = volumeStep, volumeScaledSizeIsEnabled = scaleSize, volumeScaledSize = defQty)
        // The fragment reconfigures its scaled-size inputs after the params are replaced, so it
        // sees the new default.
        fragment.setScaledParamsByScaledType(volumeStep)
    }

    fun setNumberOfOrders(numberOrders: Int) {
        fData.orderParams.value = fData.orderParams.value.copy(numberOrders = numberOrders)
    }

    fun updateAccountInfo() {

        // Needs a non-null symbol, otherwise `!!` throws.
        fData.orderLocked.value = fData.order.value.getTotalLocked(fData.symbol!!)
        // Cash accounts use the locking asset's available amount. Other accounts use the account
        // balance, or zero when the account info is missing.
        fData.availableBalance.value = if (connection?.isCashAccountType == true) {
            fData.lockingAsset.available
        } else {
            connection?.ttsAccountInfo?.balance ?: TTDecimal.ZERO
        }

        updateDialogs()
        checkError()
    }

    fun updateByLastTick() {
        val tick = fData.symbol?.lastTick ?: return
        // A new `Tick` built from the symbol's tick is stored only when it differs. Price warnings
        // are recomputed on every call anyway.
        if (fData.symbolTick.value != tick) {
            fData.symbolTick.value = Tick(tick)
        }
        checkPricesWarnings()
    }

    fun setVolumeScaleSize(value: TTDecimal) {
        val s = fData.orderParams.value.volumeStep
        // Arithmetic steps store the entered value converted from volume to quantity for the
        // current symbol. Other kinds store it unconverted.
        if (s == VolumeStep.ArithmeticProgression || s == VolumeStep.InvertedArithmeticProgression) {
            fData.orderParams.value = fData.orderParams.value.copy(volumeScaledSize = value.volumeToQty(fData.symbol))
        } else {
            fData.orderParams.value = fData.orderParams.value.copy(volumeScaledSize = value)
        }
    }

    fun updateSpinner() {
        // The old listener is detached here and a new one attached only after the adapter is
        // rebuilt and the selection restored. No listener is therefore set while `setSelection`
        // runs.
        fragment.spinner?.setItemSelectedListener(null)
        connection?.cd?.let { updateSpinnerNavUp(it) }
    }

    private fun updateSpinnerNavUp(cd: ConnectionDataTts) {
        val symbolsProvider = cd.symbolsProvider ?: return
        val listable = symbolsProvider.getListableOfTradableSymbols(false)

        fragment.spinner?.createListableAdapter(listable)
        val p = fragment.spinner?.getPosition(fData.symbol)
        // The selection is changed only when the symbol's position differs from the current one.
        if (p != fragment.spinner?.selectedItemPosition) {
            fragment.spinner?.setSelection(p)
        }

        fragment.spinner?.setItemSelectedListener( object : AlertList.OnListObjectClickListener {

            override fun cancel() { }

            override fun done(item: Any?, id: Int) {

                connection?.let { c ->
                    c.cd?.let { cd ->

                        val partId = (item as IListable).listableId
                        // Assumes the picked item is an `IListable`. An id with no matching symbol
                        // is ignored, so the current symbol stays.
                        cd.symbolsProvider.getSymbolByID(cd, partId)?.let { symbol ->
                            logAnalyticsSelect("advanced_new_order_menu_symbol_spinner", symbol.id)
                            fData.fdno.setSymbol(symbol)
                        }
                    }
                }
            }
        })
    }

    /**
     * Without a stored tick, the warnings keep their previous values.
     */
    private fun checkPricesWarnings() {

        val tick = fData.symbolTick.value ?: return
        // Only the first and last orders of the ladder are checked. Their results go to the first-
        // and last-price warnings respectively.
        val stopOrder = fData.order.value.listOrders.firstOrNull()?.isWarningPrice(tick)
        val limitOrder = fData.order.value.listOrders.lastOrNull()?.isWarningPrice(tick)

        val stopWarning = if (stopOrder == true) getString(R.string.ui_ladder_placing_invalid_price) else null
        val limitWarning = if (limitOrder == true) getString(R.string.ui_ladder_placing_invalid_price) else null

        fData.orderParamsWarning.value = fData.orderParamsWarning.value.copy(firstOrderPriceWarning = stopWarning, lastOrderPriceWarning = limitWarning)
    }

}

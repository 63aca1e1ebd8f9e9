/*
 * Pushes the quick-exchange data held in fData onto the fragment's views. update() first calls
 * fData.updateVolumes(), then refreshes the available amount, the target-asset spinner, the
 * warnings, the percent control and the rate texts. Finally it enables the exchange button only in
 * the IS_POSSIBLE_TO_QUICK_EXCHANGE state. Most of these steps branch on
 * fData.isPossibleToExchange. If a new order was requested and the state is
 * REASON_HAS_NOT_ENOUGH_VOLUME, the screen is closed through onBackPressed.
 */
package quamelio.terminal.app.portfolio.exchange.quick

import android.os.Bundle

import androidx.core.view.isVisible

import fxopen.mobile.trader.R

import quamelio.terminal.app.portfolio.exchange.all.common.WarningsAdapter
import quamelio.terminal.common.provider.type.WindowBinder
import quamelio.terminal.common.utility.TTDecimal
import quamelio.terminal5.helper.minorZerosFormatValue
import quamelio.terminal5.helper.theString

class FBQuickExchange(fragment: FragQuickExchange) : WindowBinder<FragQuickExchange, FDQuickExchange>(fragment){

    /**
     * Its alerts list is replaced as a whole by updateWarningMsg on every update.
     */
    var tradeAlertsAdapter = WarningsAdapter()

    /**
     * Nothing is prepared here; every view is filled by update().
     */
    override fun init(savedInstanceState: Bundle?) { }

    override fun update() {
        // Called before any view update, and each following step reads fData.
        fData.updateVolumes()
        updateAssetValue()
        updateToCurrency()
        updateWarningMsg()
        updatePercentsChange()
        updateRate()
        fragment.btnQuickExchange.isEnabled = (fData.isPossibleToExchange == FDQuickExchange.Companion.QuickExchangePossibility.IS_POSSIBLE_TO_QUICK_EXCHANGE)

        // Leaves the screen only when an order was already requested and the volume has become
        // insufficient.
        if (fragment.isNewOrderRequested && fData.isPossibleToExchange == FDQuickExchange.Companion.QuickExchangePossibility.REASON_HAS_NOT_ENOUGH_VOLUME) {
            fragment.onBackPressed()
        }
    }

    /**
     * Returns true only when the spinner was refilled. force refills it even when
     * updateIfNeedToAssets reports no change. It returns false without a connection.
     */
    fun updateToCurrency(force: Boolean = false): Boolean{
        connection ?: return false

        if (fData.updateIfNeedToAssets() || force) {
                fragment.cvSpinnerToCurrency.isLogoVisible = true
                fragment.cvSpinnerToCurrency.listAssets = fData.listAssets
                val selectedAssets = fragment.cvSpinnerToCurrency.selectedItem
                // Reselects only when nothing is selected or the selection differs from
                // fData.toAsset, and an empty asset list clears the selection to null.
                if (selectedAssets == null || selectedAssets.listableId != fData.toAsset) {
                    fragment.cvSpinnerToCurrency.selectedItem = if (fData.listAssets.isNotEmpty())
                        connection?.cd?.ttAssets?.get(fData.toAsset) else null
                }
                fragment.cvSpinnerToCurrency.setConnectionObject(connection!!)
                fragment.cvSpinnerToCurrency.setManager(fragment.parentFragmentManager)
            return true
        }
        return false
    }

    private fun updateAssetValue(){
        // With no asset the previous text stays on screen.
        fData.asset?.let {
            fragment.tvAvailableValue.text = minorZerosFormatValue(it.formatter, it.available).append(" ${it.name}")
        }
    }

    /**
     * When an exchange is possible, the control takes fData's min and max percent. Otherwise its
     * range collapses to 0..0 and its value to 0.
     */
    private fun updatePercentsChange() = fragment.cvNumLineExchangePartiallyValue.also { cvNum ->
        when (fData.isPossibleToExchange) {
            FDQuickExchange.Companion.QuickExchangePossibility.IS_POSSIBLE_TO_QUICK_EXCHANGE -> {
                cvNum.setMinMax(fData.minChangeInPercent, fData.maxChangeInPercent, TTDecimal.ONE)
                // Writes the value only when it differs from the current one.
                if (cvNum.value != fData.toChangeInPercent) cvNum.value = fData.toChangeInPercent
            }
            else -> cvNum.setMinMax(TTDecimal.ZERO, TTDecimal.ZERO, TTDecimal.ONE).also {
                cvNum.value = TTDecimal.ZERO
            }
        }
        // The max and min lines always show fData's limits, even when the range has collapsed to
        // zero.
        cvNum.setLine(0, getString(R.string.ui_max_allowed_value_label), "${fData.maxChangeInPercent.toPlainString()}%", null, null)
        cvNum.setLine(1, getString(R.string.ui_min_allowed_value_label), "${fData.minChangeInPercent.toPlainString()}%", null, null)
    }

    /**
     * There are three outcomes. If possible with an asset, all three values are shown. If the
     * state is not-enough-volume with a nonzero priceChange and an asset, only the rate is shown.
     * In every other case all three show "---".
     */
    private fun updateRate(){
        val asset = fData.asset
        val connection = connection ?: return
        val symbol = connection.cd.symbolsProvider.getSymbolByID(connection.cd, fData.symbolId)
        when {
            fData.isPossibleToExchange == FDQuickExchange.Companion.QuickExchangePossibility.IS_POSSIBLE_TO_QUICK_EXCHANGE
                    && null != asset -> {
                fragment.vb.tvExchangeValue.text = fData.getExchangeVolume(symbol, asset)
                fragment.vb.tvToValue.text = fData.getToVolume(symbol, asset)
                fragment.vb.tvRateValue.text  = fData.getPrice(symbol, asset)
            }
            else -> {
                fragment.vb.tvExchangeValue.text = "---"
                fragment.vb.tvToValue.text = "---"
                when {
                    fData.isPossibleToExchange == FDQuickExchange.Companion.QuickExchangePossibility.REASON_HAS_NOT_ENOUGH_VOLUME
                            && fData.priceChange != TTDecimal.ZERO
                            && null != asset -> fragment.vb.tvRateValue.text  = fData.getPrice(symbol, asset)
                    else -> fragment.vb.tvRateValue.text  = "---"
                }
            }
        }
    }

    /**
     * Builds the warning list from scratch on each call. With no target assets, it shows only the
     * no-suitable-assets message.
     */
    private fun updateWarningMsg() {
        val listErrors = ArrayList<String>()
        listErrors.clear()
        if (fData.listAssets.isEmpty()) {
            listErrors.add(theString(R.string.msg_no_suitable_target_assets, fData.asset?.name?:""))
        } else {
            when (fData.isPossibleToExchange) {
                // All six missing-data reasons share the single no-price message.
                FDQuickExchange.Companion.QuickExchangePossibility.REASON_HAS_NOT_BID_PRICE,
                FDQuickExchange.Companion.QuickExchangePossibility.REASON_HAS_NOT_ASK_PRICE,
                FDQuickExchange.Companion.QuickExchangePossibility.REASON_HAS_NOT_LOT_SIZE,
                FDQuickExchange.Companion.QuickExchangePossibility.REASON_HAS_NOT_MIN_TRADE_VOL,
                FDQuickExchange.Companion.QuickExchangePossibility.REASON_HAS_NOT_MAX_TRADE_VOL,
                FDQuickExchange.Companion.QuickExchangePossibility.REASON_HAS_NOT_TRADE_VOL_STEP -> {
                    listErrors.add(theString(R.string.ui_error_no_price))
                }
                FDQuickExchange.Companion.QuickExchangePossibility.REASON_HAS_NOT_ENOUGH_VOLUME -> {
                    listErrors.add(theString(R.string.ui_error_no_enough_volume))
                }
                FDQuickExchange.Companion.QuickExchangePossibility.REASON_DATA_HAS_NOT_BEEN_INITIALIZED -> {
                    listErrors.add(theString(R.string.ui_error_unknown))
                }
                FDQuickExchange.Companion.QuickExchangePossibility.IS_POSSIBLE_TO_QUICK_EXCHANGE -> { }
            }

            if (connection?.showAdditionalTradingSessionAlert(fData.symbol) == true) {
                val alertSymbolToSell = fData.symbolId
                val alertSymbolToSellAlias = fData.symbol.title
                // The label is symbolId, followed by the title in parentheses when the two differ
                // ignoring case. For example, "EURUSD" with title "eurusd" gives "EURUSD", while
                // title "Euro" gives "EURUSD(Euro)".
                listErrors.add(theString(R.string.ui_partially_sell_assets_alert,
                    "$alertSymbolToSell${if (!alertSymbolToSell.equals(alertSymbolToSellAlias, true)) "($alertSymbolToSellAlias)" else ""}"))
            }

            // These two general warnings are added whenever target assets exist, whatever the
            // exchange state.
            listErrors.add(getString(R.string.msg_asset_exchange_warning))
            listErrors.add(getString(R.string.msg_asset_amount_may_be_reduced_due_to_volume_step))
        }

        fragment.rvWarnings.isVisible = listErrors.isNotEmpty()
        // The adapter's alerts are replaced in place, and then the whole list is redrawn.
        tradeAlertsAdapter.alerts.clear()
        tradeAlertsAdapter.alerts.addAll(listErrors)
        tradeAlertsAdapter.notifyDataSetChanged()
    }
}

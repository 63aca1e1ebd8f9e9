/*
 * Binds the multi-chart fragment to its data. It refreshes the title and toolbar, sets menu item
 * visibility and check state from the current symbol, style and trade data, and saves, rewrites or
 * deletes named layout presets. Preset work runs in coroutines on scope and reports results by
 * emitting Action values on fData.uiAction, not by return values. The preset methods dereference
 * connection with !!, so they throw inside the coroutine when it is null.
 */
package quamelio.terminal.app.charts

import android.os.Bundle
import fxopen.mobile.trader.R
import quamelio.terminal.app.charts.trading_view.Action
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.provider.type.WindowBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FBMultiChart(fragment: FragMultiChart): WindowBinder<FragMultiChart, FDMultiChart>(fragment) {

    /**
     * Shared by all preset coroutines, so their uiAction emissions happen on a Default-dispatcher
     * thread.
     */
    val scope = CoroutineScope(Dispatchers.Default)
    override fun init(savedInstanceState: Bundle?) {}

    override fun update() {
        updateTitle()
        updateToolbar()
    }

    fun updateToolbar() {
        // The bar is hidden or shown only on landscape phones; tablets and portrait leave it
        // unchanged.
        if (FxAppHelper.isLandscape() && FxAppHelper.isTablet().not()) activity?.supportActionBar?.let {
            if (fData.fullScreen)
                it.hide()
            else
                it.show()
        }
    }

    fun updateTitle() {
        val title = fragment.toolbarTitle
        // With full screen or exactly one chart, the title is the current style's title, or "" if
        // there is none; otherwise it is "". If toolbarTitle is null, the current chart item's
        // binder is updated instead.
        if (title != null) title.text = if (fData.fullScreen || fData.chartItems.size == 1) fData.chartStyleAtCurrent?.title ?: ""
        else ""
        else fData.chartItemAtCurrent?.fBinder?.update()

    }

    fun prepareOptionMenu() {
        fragment.menu?.let {
            prepareBothOrientationMenu()
        }
    }


    private fun prepareBothOrientationMenu() {
        connection?.let { connection ->
            fragment.menu?.let { menu ->

                fData.selectedSymbolAtCurrent?.let { sym ->

                    menu.findItem(R.id.charts_menu_trade)?.let {
                        // Visible and enabled when the symbol is tradeable and either the account
                        // is neither gross nor cash or the symbol is not close-only. For example,
                        // a gross account with a close-only symbol hides the item.
                        it.isVisible = (sym.tradeEnabled && ((!connection.isGrossAccountType && !connection.isCashAccountType) || !sym.closeOnly))
                        it.isEnabled = (sym.tradeEnabled && ((!connection.isGrossAccountType && !connection.isCashAccountType) || !sym.closeOnly))
                    }

                }




                fData.chartStyleAtCurrent?.let { style ->

                    menu.findItem(R.id.show_ask)?.isChecked = style.isShowAsk.value
                    menu.findItem(R.id.show_bid)?.isChecked = style.isShowBid.value

                    style.symbol?.let { symble ->
                        menu.findItem(R.id.charts_menu_trade_positions)?.let {
                            it.isVisible = connection.cd.tradeData.hasPositions(symble.id)
                        }
                        menu.findItem(R.id.charts_menu_trade_orders)?.let {
                            it.isVisible = connection.cd.tradeData.hasOrders(symble.id)
                        }
                        menu.findItem(R.id.charts_menu_trade_new_order)?.let {
                            // Shown only when trade data reports positions or orders for this
                            // symbol.
                            it.isVisible = connection.cd.tradeData.hasPositionsOrOrders(symble.id)
                        }
                    }

                    menu.findItem(R.id.show_orders)?.isChecked = style.isShowOrders.value
                    menu.findItem(R.id.show_positions)?.isChecked = style.isShowPositions.value
                    menu.findItem(R.id.show_histogram)?.isChecked = style.isShowHistogram.value
                }



            }
        }

    }

    fun saveStyleChartWithName(name: String) {
        scope.launch {
            // With no current chart state, nothing is saved and nothing is emitted.
            val chartState = fData.chartItemAtCurrent?.fData?.style?.chartState?.value ?: return@launch
            connection!!.cda.mainChartsPreferenceManager.savePresetWithName(name, chartState, fData.chartItemAtCurrent?.fData?.style?.colors).run {
                (fData.uiAction).emit(if (this) Action.ToastLayoutIsSaved else Action.ToastLayoutNotSaved)
            }
        }
    }

    /**
     * Only requests the add-layout dialog; the returned Job lets callers wait on the emission.
     */
    fun addNewLayout() = scope.launch {
        (fData.uiAction).emit(Action.ShowDialogAddLayout)
    }

    fun removeListLayouts(list: List<String>) {
        scope.launch {
            if (connection!!.cda.mainChartsPreferenceManager.removePresets(list)) {
                (fData.uiAction).emit(Action.ToastLayoutIsDelete)
            } else {
                (fData.uiAction).emit(Action.Reject)
            }
        }
    }

    fun rewriteStyleChartWithName(name: String) = scope.launch {
        val chartState = fData.chartItemAtCurrent?.fData?.style?.chartState?.value ?: return@launch
        // The removal result is kept under the label "removed", and the save runs even if removal
        // failed. ToastLayoutIsRewrite is emitted only when both succeed.
        connection!!.cda.mainChartsPreferenceManager.removePresets(listOf(name)).run removed@{
            connection!!.cda.mainChartsPreferenceManager.savePresetWithName(name, chartState, fData.chartItemAtCurrent?.fData?.style?.colors).run {
                (fData.uiAction).emit(if (this@removed && this) Action.ToastLayoutIsRewrite else Action.ToastLayoutNotSaved)
            }
        }
    }

}

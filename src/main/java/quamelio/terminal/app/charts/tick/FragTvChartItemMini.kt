/*
 * Mini chart fragment that follows the symbol of the order being created, instead of the base
 * chart's own subscriptions. While started, it collects the new-order symbol state and switches
 * the chart to that symbol. It then replaces the single tick job, so only the latest symbol's
 * ticks are collected, and only while resumed.
 */
package quamelio.terminal.app.charts.tick

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import lv.dradanex.core.android.ui.launchOnLifecycle
import quamelio.terminal.app.charts.trading_view.FragTvChartItem
import quamelio.terminal.common.provider.type.FragmentType
import timber.log.Timber

class FragTvChartItemMini: FragTvChartItem()
{
    override val fragmentType get() = FragmentType.FRAG_MINI_CHART_VIEW_ITEM
    var tickJob: Job? = null

    init {
        isSavedInProvider = false
    }

    override fun onViewCreatedEx(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedEx(view, savedInstanceState)
        subscribeOnSymbolChanged()
    }

    // Подписывается на смену символа нового ордера
    private fun subscribeOnSymbolChanged() {
        lifecycleScope.launchOnLifecycle(this, Lifecycle.State.STARTED) {
            fData.fdno.newOrederSymbolIdState.collect {
                val os = fData.fdno.orderSymbol ?: return@collect
                changeSymbol(os)

                // Cancel first, so a symbol change never leaves the previous symbol's tick
                // collector running alongside the new one.
                tickJob?.cancel()
                tickJob = launch {
                    this@FragTvChartItemMini.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        os.tickEvents.collectLatest {
                            Timber.i("New Market: $it")
                        }
                    }
                }
            }
        }
    }

    /**
     * These empty overrides keep the base subscribe and unsubscribe implementations from running.
     */
    override fun subscribe() {
    }

    override fun unsubscribe() {
    }
}

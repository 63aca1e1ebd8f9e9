/*
 * Defines the four Level 2 tabs, each with a numeric id and a title string, and builds the ordered
 * tab list for a symbol.
 */
package quamelio.terminal.app.trading.additional_zone

import android.util.SparseArray
import fxopen.mobile.trader.R
import kotlin.jvm.JvmStatic
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.common.ui.TabsView
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.tts.ConnectionDataTts

enum class TickL2FragTabs(override var tabId: Int, override var tabTitleResId: Int) : TabsView.TabsViewItem {
    TAB_LAST_TRADES_SHORT(0, R.string.ui_last_trades_short),
    TAB_MY_ORDERS(1, R.string.ui_orders),
    TAB_L2(2, R.string.ui_level_2),
    TAB_TICK_CHART(3, R.string.ui_tick_chart);

    companion object {
        // Filled lazily on first access
        val tabs = SparseArray<TickL2FragTabs>()
            get() {
                // An empty map means this is the first read; entries are keyed by tabId, so
                // getById(2) returns TAB_L2.
                if (field.size() == 0) {
                    field.put(TAB_LAST_TRADES_SHORT.tabId, TAB_LAST_TRADES_SHORT)
                    field.put(TAB_MY_ORDERS.tabId, TAB_MY_ORDERS)
                    field.put(TAB_L2.tabId, TAB_L2)
                    field.put(TAB_TICK_CHART.tabId, TAB_TICK_CHART)
                }
                return field
            }

        fun getById(id: Int): TickL2FragTabs {
            return tabs[id]
        }

        @JvmStatic
        fun getTabsList(symbol: Symbol, cd: ConnectionDataTts): ArrayList<TabsView.TabsViewItem> {
            val list = ArrayList<TabsView.TabsViewItem>()
            // The last-trades tab is added only when the symbol has a sales symbol on this
            // connection, so the list holds three or four tabs.
            if (symbol.hasSalesSymbol(cd))
                list.add(TAB_LAST_TRADES_SHORT)
            list.add(TAB_MY_ORDERS)
            list.add(TAB_L2)
            list.add(TAB_TICK_CHART)
            // The RTL helper gets the list only after every tab has been added.
            FxAppHelper.modifyViewPagerListForRTL(list)
            return list
        }
    }
}

/*
 * Gives each page of the symbol data pager a fixed index and fragment class, and lets callers look
 * up a page or its class by that index. Lookups scan the entries in declaration order and return
 * the first match, or null when no entry has that index.
 */
package quamelio.terminal.app.trading.additional_zone

import androidx.fragment.app.Fragment

import quamelio.terminal.app.charts.tick.FragTvChartItemMini
import quamelio.terminal.app.trading.ts.FragLastTrades

enum class SymbolDataFragments(val fragPosition: Int, val fragmentClass: Class<out Fragment>) {
    PAGE_TNS(0, FragLastTrades::class.java),
    PAGE_MY_PORTFOLIO(1, FragMyPortfolio::class.java),
    PAGE_CHART_MINI(2, FragTvChartItemMini::class.java),
    PAGE_L2_DEPTH(3, FragDepth::class.java);

    companion object {
        /**
         * Example: fragPos 2 returns PAGE_CHART_MINI, while 7 falls through to null.
         */
        fun getFragmentPageByPosition(fragPos: Int): SymbolDataFragments? {
            for (value in entries) {
                if (value.fragPosition == fragPos) {
                    return value
                }
            }
            return null // Возвращаем null, если страница с такой позицией не найдена
        }
        /**
         * An unknown position yields null through the safe call instead of throwing.
         */
        fun getFragmentClassByPosition(fragPos: Int): Class<out Fragment>? {
            return getFragmentPageByPosition(fragPos)?.fragmentClass
        }
    }
}

/*
 * Holds display-ready texts and colors for one symbol's chart-list row. The defaults are empty
 * strings, the neutral tt4 color and the default chart tint. makeInfo replaces them using a
 * connection: it reads the chart-list style preferences for the subtitle and price, the last tick
 * for the last-trade volume and price, and the daily change for the tint and text color. A holder
 * shows whatever the fields hold when it binds, so makeInfo must run first to show current data.
 */
package quamelio.terminal.app.charts.chart_list.utils

import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import fxopen.mobile.trader.R
import quamelio.terminal.app.TTerminal
import quamelio.terminal.app.mw.managers.common.RowInfoItem
import quamelio.terminal.app.mw.managers.common.SwipeItem
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.settings.chart.SymbolChartListPreferences
import quamelio.terminal.data.type.Symbol
import quamelio.terminal5.helper.isLandscapeOrientation
import quamelio.terminal5.helper.theColor
import quamelio.terminal5.helper.theColorStateList
import quamelio.terminal5.helper.theString

class ChartItem(position: Int, val symbol: Symbol) : SwipeItem(position, 0, 0) {

    /**
     * Derived from symbol.id, so two items built for the same symbol share a key whatever their
     * position.
     */
    override val key: String
        get() = symbol.id

    var isSelected = false
    var isTradable = true

    var subTitle: String? = FxAppHelper.EMPTY
    var price: SpannableStringBuilder = SpannableStringBuilder(FxAppHelper.EMPTY)
    var lastVolume: String? = FxAppHelper.EMPTY
    var lastPrice: String? = FxAppHelper.EMPTY
    var lastPriceColor: Int = theColor(R.color.tt4)
    var hasDailyChange = false
    var dailyText: String? = FxAppHelper.EMPTY
    var dailyTextColor: Int = theColor(R.color.tt4)

    var chartTint: ColorStateList = theColorStateList(R.color.tint_chart_def)

    val title: String
        get() = symbol.title

    /**
     * Overwrites every display field on each call, so one item can be refreshed in place. Each
     * branch below resets the values it does not set, so nothing from an earlier call remains.
     */
    fun makeInfo(connection: ConnectionObject) {
        isSelected = needSelector(symbol)
        isTradable = connection.cd.symbolsProvider.isTradableSymbol(symbol)

        val settings = connection.cda.mainChartsPreferenceManager.getChartListStyle(symbol)
        subTitle = getChartSettingsText(settings)
        price = getPriceText(symbol, settings)

        val lastSymbol = connection.cd.symbolsProvider.getLastSymbolByID(symbol.id)
        val lastTick = lastSymbol?.lastTick
        // Ask volume takes priority. A tick with both ask and bid volume shows the ask side in the
        // raise color, the bid side is used only when there is no ask volume, and a tick with
        // neither clears the pair.
        if (lastTick != null && lastSymbol != null) {
            if (lastSymbol.lastTick.hasAskVolume()) {
                lastVolume = lastSymbol.getVolumeText(lastSymbol.lastTick.askVolume, true)
                lastPrice = lastSymbol.format(lastSymbol.lastTick.ask)
                lastPriceColor = theColor(R.color.tt_raise)
            } else if (lastSymbol.lastTick.hasBidVolume()) {
                lastVolume = lastSymbol.getVolumeText(lastSymbol.lastTick.bidVolume, true)
                lastPrice = lastSymbol.format(lastSymbol.lastTick.bid)
                lastPriceColor = theColor(R.color.tt_drop)
            } else {
                lastVolume = FxAppHelper.EMPTY
                lastPrice = FxAppHelper.EMPTY
                lastPriceColor = theColor(R.color.tt4)
            }
        } else {
            // There is no last symbol or tick, so the last-trade texts and color are cleared.
            lastVolume = FxAppHelper.EMPTY
            lastPrice = FxAppHelper.EMPTY
            lastPriceColor = theColor(R.color.tt4)
        }

        hasDailyChange = symbol.hasDailyChange()
        if (hasDailyChange) {
            // The sign of the percent picks both the tint and the text color. Zero is not below
            // zero, so it counts as a raise: -0.35 gives drop colors, while 0 and 0.2 give raise
            // colors.
            val ttDecimal = symbol.dailyChangePercent(connection.cd)
            val colorSelectorId =
                if (ttDecimal.toDouble() < 0) R.color.tint_chart_drop else R.color.tint_chart_raise
            chartTint = theColorStateList(colorSelectorId)

            // The flag passed is true except on a non-tablet device in landscape.
            dailyText = symbol.getDailyChangeString(connection.cd, !(isLandscapeOrientation() && !FxAppHelper.isTablet()))
            dailyTextColor = theColor(if (ttDecimal.toDouble() < 0) R.color.tt_drop else R.color.tt_raise)
        } else {
            chartTint = theColorStateList(R.color.tint_chart_def)
            dailyText = FxAppHelper.EMPTY
            dailyTextColor = theColor(R.color.tt4)
        }
        // Runs after every makeInfo, whether or not the symbol has a daily change yet.
        symbol.requestPreviousDayClose(connection)
    }

    companion object {
        /**
         * Returns true only on a tablet, with a non-null symbol and terminal instance, when
         * selectedSymbols holds an entry with the same id. Entries are matched by id, not by
         * identity, and null entries are skipped.
         */
        private fun needSelector(symbol: Symbol?): Boolean {
            if (!FxAppHelper.isTablet() || symbol == null || TTerminal.instance == null) return false
            val list = TTerminal.instance!!.selectedSymbols
            for (symb in list) {
                if (symb != null && symb.id == symbol.id) {
                    return true
                }
            }
            return false
        }

        /**
         * The period value's text goes on the first line and the localized ask or bid label on the
         * second, following the same isAsk flag used for the price.
         */
        private fun getChartSettingsText(preferences: SymbolChartListPreferences): String =
            preferences.period.value.toString() + "\n" + theString(if (preferences.isAsk.value) R.string.ui_ask else R.string.ui_bid)

        /**
         * A null symbol or a null value falls back to an empty builder, so price is never null.
         */
        private fun getPriceText(symbol: Symbol?, preferences: SymbolChartListPreferences): SpannableStringBuilder =
            (if (preferences.isAsk.value) {
                symbol?.getAskValue(false, RowInfoItem.convertTypeToCount(1))
            } else {
                symbol?.getBidValue(false, RowInfoItem.convertTypeToCount(1))
            }) ?: SpannableStringBuilder(FxAppHelper.EMPTY)
    }
}

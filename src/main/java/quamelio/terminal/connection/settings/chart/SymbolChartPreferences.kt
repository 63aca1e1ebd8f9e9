/*
 * Keeps the chart settings for one symbol, and for one chart index of that symbol, in a
 * SharedPreferences file of its own. Each setting is a preference wrapper built from a key, the
 * matching setting of mainChartsPreferenceManager, and this file. The constructor first opens the
 * file and builds a SymbolChartListPreferences, then creates the wrappers, whose listeners need
 * both. Changes to the period or to the ask/bid choice are passed on to the list preferences. A
 * snapshot of the values can be taken, and the companion can switch all symbols to new files by
 * raising a shared version number.
 */
package quamelio.terminal.connection.settings.chart

import android.content.Context
import android.content.SharedPreferences

import java.util.HashMap

import quamelio.terminal.analytics.SettingsProfileManager.put
import quamelio.terminal.common.kotlin.ModifyListener
import quamelio.terminal.common.kotlin.PreferenceComplexBoolean
import quamelio.terminal.common.kotlin.PreferenceComplexInt
import quamelio.terminal.common.kotlin.PreferenceComplexStrBoolean
import quamelio.terminal.common.kotlin.PreferenceComplexString
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol

/**
 * symbol may be null, and the file name then carries "null" as its key. index tells apart several
 * charts of the same symbol, and 0 is the default chart.
 */
open class SymbolChartPreferences(
    val symbol: Symbol?,
    val index: Int = 0,
    val mainChartsPreferenceManager: MainChartsPreferenceManager
) {

    /**
     * The file is chosen once in init, using the version current at that moment. A later version
     * bump from clearAllSettings does not move an existing instance to the new file.
     */
    private var preferences: SharedPreferences
    /**
     * Gets the period and isAsk changes made through this class. It is cleared together with this
     * file in clearSettings.
     */
    private var chartListPreferences: SymbolChartListPreferences

    /*------------- SHOW GRID --------------*/
    val isShowGrid: PreferenceComplexBoolean

    /*------------- SHOW OHLC --------------*/
    val isShowOHLC: PreferenceComplexBoolean

    /*------------- PERIOD --------------*/
    val period: PreferenceComplexString

    /*------------- IS ASK --------------*/
    val isAsk: PreferenceComplexStrBoolean

    /*------------- TYPE --------------*/
    val chartType: PreferenceComplexString

    /*------------- SHOW ASK --------------*/
    val isShowAsk: PreferenceComplexBoolean

    /*------------- SHOW BID --------------*/
    val isShowBid: PreferenceComplexBoolean

    /*------------- SCHEME TYPE --------------*/
    val schemeType: PreferenceComplexString

    /*------------- SCHEME COLORS --------------*/
    val schemeColors: PreferenceComplexString

    /*------------- SHOW ORDERS --------------*/
    val isShowOrders: PreferenceComplexBoolean
    /*------------- SHOW POSITIONS --------------*/
    val isShowPositions: PreferenceComplexBoolean
    /*------------- SHOW ORDERS/POSITIONS SL TP --------------*/
    private val isShowOrdersSLTP: PreferenceComplexBoolean
    private val isShowPositionsSLTP: PreferenceComplexBoolean
    /**
     * Stop-loss and take-profit lines for orders show only when isGross is true and both the
     * orders switch and its own switch are on. With isGross false the result is false whatever is
     * stored.
     */
    fun isShowOrdersSLTP(isGross: Boolean): Boolean = isGross && isShowOrders.value && isShowOrdersSLTP.value
    fun isShowPositionsSLTP(isGross: Boolean): Boolean = isGross && isShowPositions.value && isShowPositionsSLTP.value

    /**
     * Has no per-symbol copy and is read straight from the shared manager on each access.
     */
    val isShowLineLabel: Boolean
        get() = mainChartsPreferenceManager.isShowLineLabel.value

    /*------------- SHOW HISTOGRAM --------------*/
    val isShowHistogram: PreferenceComplexBoolean
    val histogramSize: PreferenceComplexInt
    val histogramPercent: PreferenceComplexInt

    /*------------- CHART STATE --------------*/
    val chartState: PreferenceString

    /**
     * The main line follows the price side chosen by isAsk. With isAsk true it is shown when
     * isShowAsk is on, and the sub line then depends on isShowBid.
     */
    val hasMainLine: Boolean
        get() = if (isAsk.value) isShowAsk.value else isShowBid.value

    val hasSubLine: Boolean
        get() = if (isAsk.value) isShowBid.value else isShowAsk.value

    /**
     * Names the opposite side to isAsk, so it matches hasSubLine.
     */
    val subLineType: String
        get() = if (isAsk.value) "Bid" else "Ask"

    /**
     * Empties only this symbol's file and its list preferences. Other symbols and the shared
     * manager values stay as they are.
     */
    fun clearSettings() {
        preferences.edit().clear().apply()
        chartListPreferences.clearSettings()
    }

    /**
     * Adds sixteen of the settings to a map through SettingsProfileManager.put. chartState and
     * isShowLineLabel are not part of it.
     */
    open fun getSnapshot(): HashMap<String, String> {
        val list = HashMap<String, String>()
        put(list, isShowGrid)
        put(list, isShowOHLC)
        put(list, period)
        put(list, isShowAsk)
        put(list, isShowBid)
        put(list, chartType)
        put(list, schemeType)
        put(list, schemeColors)
        put(list, isShowOrders)
        put(list, isShowPositions)
        put(list, isShowOrdersSLTP)
        put(list, isShowPositionsSLTP)
        put(list, isShowHistogram)
        put(list, histogramSize)
        put(list, histogramPercent)
        put(list, isAsk)
        return list
    }

    companion object {
        /**
         * Builds the file name as prefix, "&&", the style key, and "_version" only when version is
         * above 0. For example prefix "p", key "2 EUR_USD" and version 3 give "p&&2 EUR_USD_3",
         * while version 0 gives "p&&2 EUR_USD".
         */
        fun getStylePreference(prefix: String, symbolID: String?, index: Int, version: Int) = FxAppHelper
            .getContext()
            .getSharedPreferences(
                prefix + "&&" + getStyleKey(
                    symbolID,
                    index
                ) + (if (version > 0) "_" + version else ""), Context.MODE_PRIVATE
            )

        /**
         * Replaces "/" so the symbol id can sit in a file name, and puts "index " in front only
         * for non-zero indexes. For example, "EUR/USD" with index 0 gives "EUR_USD" and with index
         * 2 gives "2 EUR_USD". A null id gives null.
         */
        fun getStyleKey(symbolID: String?, index: Int): String? {
            return if (symbolID != null) {
                ((if (index == 0) "" else index.toString() + " ") + symbolID.replace("/", "_"))
            } else null
        }

        /**
         * Does nothing when co is null. Otherwise it raises the shared version by one, so
         * instances created afterwards open new, empty files, and it resets the multi-chart style
         * list to an empty metas array. The old files are left in storage.
         */
        fun clearAllSettings(co: ConnectionObject?) {
            if (co != null) {
                val version = co.cda.mainChartsPreferenceManager.version.value  + 1
                co.cda.mainChartsPreferenceManager.version.value = version
                co.cda.mainChartsPreferenceManager.allMultiChartsStyles.value = "{\"metas\":[]}"
            }
        }
    }

    init {
        // Must be assigned first, because every wrapper below takes this file as its store.
        preferences = getStylePreference(
            mainChartsPreferenceManager.preferencesKey,
            symbol?.id,
            index,
            mainChartsPreferenceManager.version.value
        )
        // Created before the period and isAsk listeners can fire, since both write into it.
        chartListPreferences = SymbolChartListPreferences(symbol, mainChartsPreferenceManager)
        isShowGrid = PreferenceComplexBoolean(
            SymbolSubValues.VAR_SHOW_GRID,
            mainChartsPreferenceManager.isShowGrid,
            preferences
        )

        isShowOHLC =
            PreferenceComplexBoolean(
                SymbolSubValues.VAR_SHOW_OHLC,
                mainChartsPreferenceManager.isShowOHLC,
                preferences
            )

        period =
            PreferenceComplexString(
                SymbolSubValues.VAR_PERIODICITY,
                mainChartsPreferenceManager.period,
                preferences,
                object : ModifyListener<String>() {
                    // Copies the new period into the list preferences and clears their graph,
                    // keeping the two in step.
                    override fun customSet(value: String) {
                        chartListPreferences.period.value = value
                        chartListPreferences.clearGraph()
                    }
                }
            )

        // Stores the ask/bid choice as a Boolean, while the shared manager side holds it as the
        // string chartValuesType, compared against "Ask".
        isAsk =
            PreferenceComplexStrBoolean(
                SymbolSubValues.VAR_IS_ASK,
                mainChartsPreferenceManager.chartValuesType,
                "Ask", preferences,
                object : ModifyListener<Boolean>() {
                    // Same pattern as the period listener, applied to the ask/bid choice.
                    override fun customSet(value: Boolean) {
                        chartListPreferences.isAsk.value = value
                        chartListPreferences.clearGraph()
                    }
                }
            )

        chartType =
            PreferenceComplexString(
                SymbolSubValues.VAR_TYPE,
                mainChartsPreferenceManager.chartType,
                preferences
            )

        isShowAsk =
            PreferenceComplexBoolean(
                SymbolSubValues.VAR_SHOW_ASK,
                mainChartsPreferenceManager.isShowAsk,
                preferences
            )

        isShowBid =
            PreferenceComplexBoolean(
                SymbolSubValues.VAR_SHOW_BID,
                mainChartsPreferenceManager.isShowBid,
                preferences
            )

        // These two keys are written literally here rather than taken from SymbolSubValues.
        schemeType = PreferenceComplexString(
            "appsettings_chart_theme",
            mainChartsPreferenceManager.schemeType,
            preferences
        )
        schemeColors =
            PreferenceComplexString(
                "appsettings_chart_theme_colors",
                mainChartsPreferenceManager.schemeColors,
                preferences
            )

        isShowOrders = PreferenceComplexBoolean(
            SymbolSubValues.VAR_SHOW_ORDERS,
            mainChartsPreferenceManager.isShowOrders,
            preferences
        )
        isShowPositions = PreferenceComplexBoolean(
            SymbolSubValues.VAR_SHOW_POSITIONS,
            mainChartsPreferenceManager.isShowPositions,
            preferences
        )
        isShowOrdersSLTP = PreferenceComplexBoolean(
            SymbolSubValues.VAR_SHOW_ORDERS_SLTP,
            mainChartsPreferenceManager.isShowOrdersSLTP,
            preferences
        )
        isShowPositionsSLTP = PreferenceComplexBoolean(
            SymbolSubValues.VAR_SHOW_SLTP,
            mainChartsPreferenceManager.isShowPositionsSLTP,
            preferences
        )

        isShowHistogram = PreferenceComplexBoolean(
            SymbolSubValues.VAR_HISTOGRAM_SHOW,
            mainChartsPreferenceManager.isShowHistogram,
            preferences
        )
        histogramSize = PreferenceComplexInt(
            SymbolSubValues.VAR_HISTOGRAM_SIZE,
            mainChartsPreferenceManager.histogramSize,
            preferences
        )
        histogramPercent = PreferenceComplexInt(
            SymbolSubValues.VAR_HISTOGRAM_PERCENT,
            mainChartsPreferenceManager.histogramPercent,
            preferences
        )

        // Has no shared manager counterpart and starts from an empty string.
        chartState = PreferenceString(
            SymbolSubValues.VAR_CHART_STATE,
            "",
            preferences,
            object : ModifyListener<String>() {
                // schemeType and schemeColors are assigned earlier in init, so they already exist
                // when this listener runs. The base customSet runs before they are touched.
                override fun customSet(value: String) {
                    super.customSet(value)
                    // reassign the current scheme values so they are applied again
                    schemeType.value = schemeType.value
                    schemeColors.value = schemeColors.value
                }
            }, false, true
        )
    }
}

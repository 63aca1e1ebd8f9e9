/*
 * Holds the state of one chart bound to a connection: the chart slot index, the selected symbol
 * and the ChartStyle loaded for that pair, plus flags for load state, mini mode and theme. Setting
 * index or selectedSymbol reloads style from the connection's chart preferences and saves the
 * symbol id for the slot, so each setter feeds the other. getSettings turns the symbol, hub
 * address, style and locale into a JSON string for the web chart. isNextBar uses incoming ticks to
 * find when a new bar period starts.
 */
package quamelio.terminal.app.charts.trading_view

import android.view.View
import com.google.gson.JsonObject
import quamelio.terminal.app.charts.provider.HistoryProviderUtils
import quamelio.terminal.app.charts.trading_view.common.ChartStyle
import quamelio.terminal.app.charts.trading_view.common.SchemeColorsUtils
import quamelio.terminal.app.charts.trading_view.js.JSConverter
import quamelio.terminal.app.trading.container.FDNewOrder
import quamelio.terminal.common.kotlin.AppLanguages
import quamelio.terminal.common.kotlin.DateTimeManager
import quamelio.terminal.common.provider.FragmentDataProvider
import quamelio.terminal.common.provider.type.FragmentData
import quamelio.terminal.common.provider.type.FragmentType
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.settings.chart.MainChartsPreferenceManager
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.data.type.Tick
import quamelio.terminal5.helper.debugErr
import quamelio.terminal5.helper.isNotNullOrBlank
import quamelio.terminal5.preferences.shared.TTSharedPreferences

class FDTvChartItem(connection: ConnectionObject) : FragmentData(connection) {
    companion object {
        const val chartingLibraryUrl = "file:///android_asset/tvcharting/index.html"
    }

    var isLoaded = false
    var chartContainer: View? = null
    var isMini = false

    var nextBarTimestamp: Long = 0
    var isDay: Boolean? = null

    /**
     * Uses the no-auth provider when there is no connection; the cast throws if the stored data is
     * not an FDNewOrder.
     */
    val fdno: FDNewOrder get() = (connectionO?.dataProvider ?: FragmentDataProvider.noAuthInstance).getData(FragmentType.FRAG_NEW_ORDER) as FDNewOrder

    /**
     * Each assignment reassigns selectedSymbol when the slot has a saved symbol id, even if the
     * lookup fails, so that setter reloads style and writes the id back; with a blank id only
     * style is reloaded for the current symbol.
     */
    var index: Int = -1
        set(value) {
            field = value
            connectionO?.let { c->
                val id = c.connectionSettings.getChartSymbolId(value).value
                if (id.isNotBlank()) {
                    selectedSymbol = c.cd.getSymbolByID(id, false) ?: selectedSymbol
                } else style = c.cda.mainChartsPreferenceManager.getStyle(selectedSymbol, value)
            }
        }

    var selectedSymbol: Symbol = Symbol.EMPTY
        set(symbol) {
            field = symbol
            // Without a connection only the field changes, and style keeps its previous value.
            connectionO?.let { connectionO ->
                style = connectionO.cda.mainChartsPreferenceManager.getStyle(symbol, index)
                connectionO.connectionSettings.getChartSymbolId(index).value = symbol.id
                // No saved chart state: apply the default preset layout and colors
                if (style.chartState.value.isBlank()) {
                    connectionOApp?.mainChartsPreferenceManager?.defaultPresetLayoutForAllSymbols?.let {
                        if (it.value.isNotNullOrBlank()) {
                            style.chartState.value = connectionOApp?.mainChartsPreferenceManager?.defaultPresetLayoutForAllSymbols?.value!!
                            // Slots 0 to 4 receive the ask, bid, position, stop and limit defaults
                            // in place, then the array is saved as a string to schemeColors.
                            val schemeColorsArray = style.schemeColorsArray

                            connectionOApp?.mainChartsPreferenceManager?.defaultColorAsk?.let {  schemeColorsArray[0] = it.value }
                            connectionOApp?.mainChartsPreferenceManager?.defaultColorBid?.let  { schemeColorsArray[1] = it.value }
                            connectionOApp?.mainChartsPreferenceManager?.defaultColorPosition?.let { schemeColorsArray[2] = it.value }
                            connectionOApp?.mainChartsPreferenceManager?.defaultColorStop?.let { schemeColorsArray[3] = it.value }
                            connectionOApp?.mainChartsPreferenceManager?.defaultColorLimit?.let { schemeColorsArray[4] = it.value }
                            connectionOApp?.mainChartsPreferenceManager?.schemeColors?.let { it.value = SchemeColorsUtils.getStringFromColors(schemeColorsArray) }
                        }
                    }
                }

            }
        }

    var style: ChartStyle

    /**
     * index is still -1 here, so the first style is loaded for slot -1; the symbol is the first
     * visible one, or an empty Symbol when none exists.
     */
    init {
        selectedSymbol = connectionOData?.symbolsProvider?.getFirstVisibleSymbol() ?: Symbol("", "")
        // Without app chart preferences, this logs an error and builds a manager on the default
        // shared preferences with an empty key.
        style =  connectionOApp?.mainChartsPreferenceManager?.getStyle(selectedSymbol, index) ?: run {
            debugErr("null connection on charts!")
            MainChartsPreferenceManager(connectionO, TTSharedPreferences.defaultSharedPrefs, "").getStyle(selectedSymbol, index)
        }
    }

    var subLineID: String? = null

    /**
     * isDay picks the chart theme; period, series type, price type, OHLC, grid, price line, saved
     * layout and colors all come from style.
     */
    fun getSettings(brand: String, isDay: Boolean): String {
        val jsonObj = JsonObject()
        jsonObj.addProperty("sym", selectedSymbol.id)
        val mHub= (if (hubUrl.endsWith("/"))  "${hubUrl}api" else "$hubUrl/api")
        jsonObj.addProperty("mobileHub", mHub)
        jsonObj.addProperty("symbolGroup", connectionO?.cloudManager?.getCorrectGroup())
        jsonObj.addProperty("lang", AppLanguages.getAppLocaleLanguageIdForTVChart())
        jsonObj.addProperty("isMini", isMini)
        jsonObj.addProperty("brand", brand)
        jsonObj.addProperty("volumeType", "tick")
        jsonObj.addProperty("chartThemeType", JSConverter.convertThemeToJS(isDay))
        jsonObj.addProperty("per", JSConverter.convertPeriodToJS(style.period.value))
        jsonObj.addProperty("serieStyle", JSConverter.convertChartTypeToJS(style.chartType.value))
        jsonObj.addProperty("priceType", JSConverter.convertPriceTypeToJS(style.isAsk.value))
        jsonObj.addProperty("ohlcState", style.isShowOHLC.value)
        jsonObj.addProperty("gridState", style.isShowGrid.value)
        jsonObj.addProperty("priceLineState", style.hasMainLine)
        jsonObj.addProperty("preferences", style.chartState.value)
        jsonObj.add("colorScheme", JSConverter.convertToColorScheme(style.colors))
        jsonObj.addProperty("timeZone", JSConverter.convertTimeZoneToJS(DateTimeManager.getAppTimeZone(MultiConnectionManager.getAppConnection()?.tradingSessionStatus)))
        return jsonObj.toString()
    }

   private val hubUrl get() = connectionO?.cloudManager?.apiHubAddress ?: ""

    /**
     * index is set first so that the symbol setter then loads the style and saves the id for slot
     * 0, replacing any symbol that the index setter loaded.
     */
    fun setMiniChart(symbol: Symbol) {
        this.index = 0
        this.selectedSymbol = symbol
        this.isMini = true
    }

    /**
     * nextBarTimestamp 0 means not yet set, so the first tick only sets it and returns false. With
     * next = 1000, a tick at 999 returns false and a tick at 1000 returns true and computes the
     * next boundary. Negative values match neither branch. The period defaults to "M15".
     */
    fun isNextBar(theTick: Tick): Boolean {
        val nextbar = nextBarTimestamp
        if (nextbar > 0 && nextbar <= theTick.timestamp) {
            nextBarTimestamp = HistoryProviderUtils.getNextUpdateTimestamp(style.period?.value ?: "M15")
            return true
        } else if (nextbar == 0L) {
            nextBarTimestamp = HistoryProviderUtils.getNextUpdateTimestamp(style.period?.value ?: "M15")
        }
        return false
    }

}

/*
 * Stores chart display defaults in the given SharedPreferences and keeps two JSON registries in
 * string preferences: which per-symbol chart styles have been created, and the user's named layout
 * presets. Each registry method parses the stored JSON with Gson, changes the parsed HashSet and
 * writes the whole string back, so the stored string is the only shared state and nothing is
 * cached between calls. ChartStyle and SymbolChartListPreferences objects are built around this
 * manager, and the snapshot methods compare each registered chart style against the global
 * defaults held here. applyToAllCharts clears per-symbol settings and stores the preset name and
 * line colours that become the new defaults.
 */
package quamelio.terminal.connection.settings.chart

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import fxopen.mobile.trader.R

import java.util.Date

import org.json.JSONObject

import quamelio.terminal.analytics.SettingsProfileManager
import quamelio.terminal.app.charts.trading_view.common.ChartStyle
import quamelio.terminal.app.charts.trading_view.common.SchemeColorsUtils
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.data.type.Symbol
import quamelio.terminal.journal.log.AppComponent
import quamelio.terminal.journal.log.FxLog
import quamelio.terminal5.app.widgets.snackbar.UIKitSnackBar
import quamelio.terminal5.helper.theColor

/**
 * connectionO may be null; getStylesListSnapshots then resolves no symbols and builds every listed
 * style with a null symbol.
 */
class MainChartsPreferenceManager(val connectionO: ConnectionObject?, val preference: SharedPreferences, val preferencesKey: String) {

    // DEFAULT CHART STYLE SETTINGS
    val version = PreferenceInt("version", 0, preference)

    /**
     * Each property below passes its key, a default and the preference store. Only part of them
     * take part in checkGlobalAndChartSettings: chartValuesType, the two SL/TP flags and
     * isShowLineLabel are not compared.
     */
    val isShowGrid = PreferenceBoolean("appsettings_def_grid", true, preference)
    val isShowOHLC = PreferenceBoolean("appsettings_def_show_ohlc", true, preference)
    val period = PreferenceString("appsettings_chart_periodicity", "H1", preference)
    val chartValuesType = PreferenceString("appsettings_chart_values_type", "Bid", preference)
    val chartType = PreferenceString("appsettings_chart_type", "chart_name_candle", preference)
    val isShowAsk = PreferenceBoolean("appsettings_def_ask", true, preference)
    val isShowBid = PreferenceBoolean("appsettings_def_bid", true, preference)
    val schemeType = PreferenceString("appsettings_chart_theme", "custom", preference)
    /**
     * The string is parsed by SchemeColorsUtils.getColorsFromString in getSchemeColorsArray; the
     * default is an empty JSON array.
     */
    val schemeColors = PreferenceString("appsettings_chart_theme_colors", "[]", preference)
    val isShowOrders = PreferenceBoolean("appsettings_chart_orders_line", true, preference)
    val isShowPositions = PreferenceBoolean("appsettings_chart_positions_line", true, preference)
    val isShowOrdersSLTP = PreferenceBoolean("appsettings_chart_orders_sl_tp_lines", false, preference)
    val isShowPositionsSLTP = PreferenceBoolean("appsettings_chart_sl_tp_lines", true, preference)
    val isShowLineLabel = PreferenceBoolean("appsettings_chart_lineid", true, preference)
    val isShowHistogram = PreferenceBoolean("appsettings_chart_histogram_show", false, preference)
    val histogramSize = PreferenceInt("appsettings_chart_histogram_size", DefaultSubValues.DEFAULT_CHART_HISTOGRAM_SIZE, preference)
    val histogramPercent = PreferenceInt("appsettings_chart_histogram_percent", DefaultSubValues.DEFAULT_CHART_HISTOGRAM_PERCENT, preference)
    /**
     * An empty string means no preset is selected; applyToAllCharts writes it when selectedStyle
     * is null.
     */
    val defaultPresetLayoutForAllSymbols = PreferenceString("appsettings_chart_default_percent", "", preference)

    /**
     * The defaults are resolved from colour resources when the manager is constructed;
     * applyToAllCharts writes the same resource colours back for each null LineColors field.
     */
    val defaultColorAsk = PreferenceInt("appsettings_chart_default_color_ask", theColor(R.color.gar_line_ask), preference)
    val defaultColorBid = PreferenceInt("appsettings_chart_default_color_bid", theColor(R.color.gar_line_bid), preference)
    val defaultColorPosition = PreferenceInt("appsettings_chart_default_color_position", theColor(R.color.gar_line_position), preference)
    val defaultColorStop = PreferenceInt("appsettings_chart_default_color_stop", theColor(R.color.gar_line_stop_loss), preference)
    val defaultColorLimit = PreferenceInt("appsettings_chart_default_color_linit", theColor(R.color.gar_line_take_profit), preference)

    /**
     * Unlike the properties above, these three are built without the preference argument. The
     * default JSON holds empty arrays, so the first Gson parse yields empty sets instead of null.
     */
    val allMultiChartsStyles = PreferenceString("all_multi_charts_styles", "{\"metas\":[]}")
    val userPresets = PreferenceString("user_presets_styles", "{\"presets\":[]}")
    val chartsCount = PreferenceInt("chart_count", 1)

    /**
     * The inner call with true returns a copy of the built-in colours, which is passed as the
     * fallback for parsing schemeColors. Recursion therefore goes one level deep, and the copy
     * keeps callers from changing def_gar_colors.
     */
    fun getSchemeColorsArray(stopRecursive: Boolean = false): IntArray {
        if (stopRecursive)
            return SchemeColorsUtils.def_gar_colors.clone()
        return SchemeColorsUtils.getColorsFromString(schemeColors.value, getSchemeColorsArray(true))
    }

    /**
     * A non-null symbol with an index other than -1 is recorded as (symbol.id, index) in the metas
     * set before the ChartStyle is built. Because MetaStyle is a data class in a HashSet, calling
     * this again for the same pair stores it only once.
     */
    fun getStyle(symbol: Symbol?, index: Int): ChartStyle {
        if (symbol != null && index != -1) {
            val metas = Gson().fromJson(allMultiChartsStyles.value, MetaStyles::class.java)
            metas.metas.add(MetaStyle(symbol.id, index))
            allMultiChartsStyles.value = Gson().toJson(metas)
        }
        return ChartStyle(symbol, index, this)
    }

    /**
     * Preset names are unique: an existing name returns false and nothing is written. Colours are
     * read by position (ask, bid, position, stop, limit), so a two-element array sets only ask and
     * bid and leaves the rest null.
     */
    fun savePresetWithName(name: String, state: String, colors: IntArray? = null): Boolean {
        val presets = Gson().fromJson(userPresets.value, UserStylePresets::class.java)
        val list = presets.presets.filter { it.namePreset == name }
        return if (list.isEmpty()) {
            presets.presets.add(PresetStyle(name, Date().time, state, LineColors(colors?.getOrNull(0), colors?.getOrNull(1), colors?.getOrNull(2), colors?.getOrNull(3), colors?.getOrNull(4))))
            userPresets.value = Gson().toJson(presets)
            true
        } else {
            false
        }
    }

    /**
     * A name with no preset makes first throw. The exception is caught and false is returned
     * before anything is written, so either all listed presets are removed or none are.
     */
    fun removePresets(listNames: List<String>): Boolean {
        return try {
            val style = Gson().fromJson(userPresets.value, UserStylePresets::class.java)
            val listItems = mutableSetOf<PresetStyle>()
            listNames.forEach {
                listItems.add(style.presets.first { preset -> preset.namePreset == it })
            }
            style.presets.removeAll(listItems)
            userPresets.value = Gson().toJson(style)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Builds a JSON object that maps each preset name to its stored state string; line colours are
     * not included. An unknown name throws from first, and nothing here catches it.
     */
    fun getJsonPresetsByListName(listNames: List<String>): String {
        val style = Gson().fromJson(userPresets.value, UserStylePresets::class.java)
        val listItems = mutableMapOf<String, String>()
        listNames.forEach {
            val preset = style.presets.first { preset -> preset.namePreset == it }
            listItems[preset.namePreset] = preset.preset
        }
        return JSONObject(listItems.toMap()).toString()
    }

    /**
     * Imported presets get the current time and no line colours. Names are not checked against
     * existing ones, so an imported name that already exists adds a second entry alongside the
     * first.
     */
    fun importJsonPresets(context: Context, importParams: Map<String, String>) {
        val style: UserStylePresets = Gson().fromJson(userPresets.value, UserStylePresets::class.java)
        importParams.forEach {
            style.presets.add(PresetStyle(it.key, Date().time, it.value))
        }

        userPresets.value = Gson().toJson(style)
        // The imported names are logged joined with ", ".
        FxLog.info(arrayOf(importParams.keys.joinToString(", ")), 146, AppComponent.APPLICATION, false, null)
        (context as? Activity)?.let { activity ->
            UIKitSnackBar
                    .make(activity.findViewById<View>(R.id.drawer_layout), UIKitSnackBar.Style.PRIMARY, activity.getString(R.string.ui_layout_is_imported), duration = UIKitSnackBar.ShowDuration.LONG, itemsList = importParams.map { it.key })
                    .show()
        }
    }

    /**
     * Saved with a preset; a null field means applyToAllCharts uses the resource colour for that
     * line.
     */
    data class LineColors(
            @SerializedName("askColor") val askColor: Int?,
            @SerializedName("bidColor") val bidColor: Int?,
            @SerializedName("positionColor") val positionColor: Int?,
            @SerializedName("stopSLColor") val stopSLColor: Int?,
            @SerializedName("limitTPColor") val limitTPColor: Int?
    )

    /**
     * The HashSet plus data-class equality is what stops getStyle from recording the same symbol
     * and index twice.
     */
    private data class MetaStyles(
            @SerializedName("metas") val metas: HashSet<MetaStyle>,
    )

    private data class MetaStyle(
            @SerializedName("symbol") val symbol: String,
            @SerializedName("index") val index: Int,
    )

    private data class UserStylePresets(
            @SerializedName("presets") val presets: HashSet<PresetStyle>,
    )

    /**
     * The date comes from Date().time when the preset is saved or imported, and listNamesPresets
     * sorts on it.
     */
    data class PresetStyle(
            @SerializedName("namePreset") val namePreset: String,
            @SerializedName("date") val date: Long,
            @SerializedName("Preset") val preset: String,
            @SerializedName("lineColors") val lineColors: LineColors? = null,
    )

    /**
     * Names are listed newest first by saved time.
     */
    val listNamesPresets: List<String> get() {
        return Gson().fromJson(userPresets.value, UserStylePresets::class.java).presets.sortedByDescending { it.date }.map { it.namePreset }
    }

    /**
     * Returns null when no preset has that name; if duplicates exist, HashSet iteration order
     * decides which one is returned.
     */
    fun getSavedParamsChart(name: String): PresetStyle? {
        val userStyleParams = Gson().fromJson(userPresets.value, UserStylePresets::class.java)
        return userStyleParams.presets.firstOrNull { it.namePreset == name }
    }

    /**
     * The old preset is removed before the new one is saved, and the result is whatever
     * savePresetWithName returns. A missing oldName gives null params, so the !! throws and the
     * catch returns false.
     */
    fun renameSavedParamsChart(oldName: String, newName: String): Boolean {
        return try {
            val params = getSavedParamsChart(oldName)
            removePresets(listOf(oldName))
            savePresetWithName(newName, params!!.preset, params.lineColors?.run { listOfNotNull(askColor, bidColor, positionColor, stopSLColor, limitTPColor).toIntArray() })
        } catch (e: Exception) {
            false
        }
    }

    /**
     * For each registered chart, the symbol is looked up through the connection's symbolsProvider
     * and its ChartStyle is built. A snapshot is kept only when the style differs from the global
     * defaults, and each kept snapshot gets symbol and index keys added.
     */
    fun getStylesListSnapshots(): ArrayList<HashMap<String, String>> {
        val styles = Gson().fromJson(allMultiChartsStyles.value, MetaStyles::class.java)
        val snapshots = ArrayList<HashMap<String, String>>()
        // Gson can put null elements into the set when the stored array contains JSON nulls, so
        // they are dropped here.
        styles.metas.filterNotNull().forEach {
            val symbol = connectionO?.cd?.let { cd -> cd.symbolsProvider.getSymbolByID(cd, it.symbol) }
            // getStyle re-adds this same pair to the stored set; the set keeps this from growing
            // the registry.
            val style = getStyle(symbol, it.index)
            if (!checkGlobalAndChartSettings(style)) {
                val snapshot = style.getSnapshot()
                snapshot["symbol"] = it.symbol
                snapshot["index"] = it.index.toString()
                snapshots.add(snapshot)
            }
        }
        return snapshots
    }

    /**
     * Returns true only when all thirteen compared values match, meaning the chart uses nothing
     * beyond the global settings.
     */
    private fun checkGlobalAndChartSettings(style: ChartStyle): Boolean {
        return (style.schemeColors.value == schemeColors.value
                && style.isShowGrid.value == isShowGrid.value
                && style.isShowOHLC.value == isShowOHLC.value
                && style.period.value == period.value
                && style.chartType.value == chartType.value
                && style.isShowAsk.value == isShowAsk.value
                && style.isShowBid.value == isShowBid.value
                && style.schemeType.value == schemeType.value
                && style.isShowOrders.value == isShowOrders.value
                && style.isShowPositions.value == isShowPositions.value
                && style.isShowHistogram.value == isShowHistogram.value
                && style.histogramSize.value == histogramSize.value
                && style.histogramPercent.value == histogramPercent.value)
    }

    fun getChartListStyle(symbol: Symbol?): SymbolChartListPreferences {
        return SymbolChartListPreferences(symbol, this)
    }

    /**
     * The default line colours and defaultPresetLayoutForAllSymbols are not part of this snapshot.
     */
    fun getSnapshot(): HashMap<String, String> {
        val snapshot = HashMap<String, String>()

        SettingsProfileManager.put(snapshot, isShowGrid)
        SettingsProfileManager.put(snapshot, isShowOHLC)
        SettingsProfileManager.put(snapshot, period)
        SettingsProfileManager.put(snapshot, chartValuesType)
        SettingsProfileManager.put(snapshot, chartType)
        SettingsProfileManager.put(snapshot, isShowAsk)
        SettingsProfileManager.put(snapshot, isShowBid)
        SettingsProfileManager.put(snapshot, schemeType)
        SettingsProfileManager.put(snapshot, schemeColors)
        SettingsProfileManager.put(snapshot, isShowOrders)
        SettingsProfileManager.put(snapshot, isShowPositions)
        SettingsProfileManager.put(snapshot, isShowOrdersSLTP)
        SettingsProfileManager.put(snapshot, isShowPositionsSLTP)
        SettingsProfileManager.put(snapshot, isShowLineLabel)
        SettingsProfileManager.put(snapshot, isShowHistogram)
        SettingsProfileManager.put(snapshot, histogramSize)
        SettingsProfileManager.put(snapshot, histogramPercent)
        SettingsProfileManager.put(snapshot, chartsCount)

        // The value is Kotlin's toString of a list of maps, not JSON.
        snapshot["styles"] = getStylesListSnapshots().toString()
        return snapshot
    }

    /**
     * Per-symbol settings are cleared first, so charts then fall back to the defaults written
     * below.
     */
    fun applyToAllCharts(selectedStyle: String?, lineColors: LineColors?) {
        SymbolChartPreferences.clearAllSettings(connectionO)

        defaultPresetLayoutForAllSymbols.value = selectedStyle ?: ""
        defaultColorAsk.value = lineColors?.askColor ?: theColor(R.color.gar_line_ask)
        defaultColorBid.value = lineColors?.bidColor ?: theColor(R.color.gar_line_bid)
        defaultColorPosition.value = lineColors?.positionColor ?: theColor(R.color.gar_line_position)
        defaultColorStop.value = lineColors?.stopSLColor ?: theColor(R.color.gar_line_stop_loss)
        defaultColorLimit.value = lineColors?.limitTPColor ?: theColor(R.color.gar_line_take_profit)
    }
}

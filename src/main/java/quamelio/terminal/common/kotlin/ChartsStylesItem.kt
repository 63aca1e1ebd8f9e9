/*
 * Holds one chart's display settings as read by Gson, with each @SerializedName annotation binding
 * a JSON key to a Kotlin property. Every value is typed String, so any numeric or boolean meaning
 * has to be parsed by whoever reads it.
 */
package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

/**
 * JSON keys must match the annotated strings exactly, including trailing underscores:
 * "current_chart_is_ask__" with two underscores binds currentChartIsAsk. Renaming a Kotlin
 * property leaves the mapping intact, but editing a key string changes which JSON field is read.
 */
data class ChartsStylesItem(
    @SerializedName("symbol") val symbol: String,
    @SerializedName("current_show_ohlc") val currentShowOhlc: String,
    @SerializedName("appsettings_chart_theme_colors") val appsettingsChartThemeColors: String,
    @SerializedName("current_ask_") val currentAsk: String,
    @SerializedName("index") val index: String,
    @SerializedName("current_grid_") val currentGrid: String,
    @SerializedName("current_bid_") val currentBid: String,
    @SerializedName("current_chart_is_ask__") val currentChartIsAsk: String,
    @SerializedName("current_show_histogram") val currentShowHistogram: String,
    @SerializedName("current_chart_type") val currentChartType: String,
    @SerializedName("current_percent_histogram") val currentPercentHistogram: String,
    @SerializedName("appsettings_chart_positions_line_ch") val appsettingsChartPositionsLineCh: String,
    @SerializedName("current_size_histogram") val currentSizeHistogram: String,
    @SerializedName("appsettings_chart_orders_sl_tp_lines_ch") val appsettingsChartOrdersSlTpLinesCh: String,
    @SerializedName("appsettings_chart_theme") val appsettingsChartTheme: String,
    @SerializedName("appsettings_chart_orders_line_ch") val appsettingsChartOrdersLineCh: String,
    @SerializedName("appsettings_chart_sl_tp_lines_ch") val appsettingsChartSlTpLinesCh: String,
    @SerializedName("current_chart_periodicity") val currentChartPeriodicity: String
)

/*
 * Holds a set of chart settings as one immutable value that Gson fills from JSON. Gson's
 * @SerializedName ties each Kotlin property to its snake_case JSON key, so a key can change
 * without renaming the property.
 */
package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

/**
 * All nineteen properties are String, so settings that read like sizes, percents, flags or counts
 * keep their raw text, and any conversion has to happen outside this class. Gson can build this
 * class without calling its constructor, so a key missing from the JSON can leave its property
 * null despite the non-null type. The data class equals, hashCode and copy cover every property.
 */
data class ChartsSettings(
    @SerializedName("appsettings_chart_positions_line")
    val appsettingsChartPositionsLine: String,
    @SerializedName("appsettings_chart_values_type")
    val appsettingsChartValuesType: String,
    @SerializedName("appsettings_chart_histogram_size")
    val appsettingsChartHistogramSize: String,
    @SerializedName("appsettings_chart_orders_line")
    val appsettingsChartOrdersLine: String,
    @SerializedName("appsettings_chart_theme_colors")
    val appsettingsChartThemeColors: String,
    @SerializedName("appsettings_chart_sl_tp_lines")
    val appsettingsChartSlTpLines: String,
    @SerializedName("appsettings_def_show_ohlc")
    val appsettingsDefShowOhlc: String,
    @SerializedName("appsettings_chart_orders_sl_tp_lines")
    val appsettingsChartOrdersSlTpLines: String,
    @SerializedName("appsettings_chart_periodicity")
    val appsettingsChartPeriodicity: String,
    @SerializedName("appsettings_chart_histogram_show")
    val appsettingsChartHistogramShow: String,
    @SerializedName("appsettings_def_grid")
    val appsettingsDefGrid: String,
    @SerializedName("appsettings_chart_histogram_percent")
    val appsettingsChartHistogramPercent: String,
    @SerializedName("appsettings_def_ask")
    val appsettingsDefAsk: String,
    @SerializedName("appsettings_chart_theme")
    val appsettingsChartTheme: String,
    @SerializedName("appsettings_chart_type")
    val appsettingsChartType: String,
    @SerializedName("styles")
    val styles: String,
    @SerializedName("appsettings_def_bid")
    val appsettingsDefBid: String,
    @SerializedName("appsettings_chart_lineid")
    val appsettingsChartLineid: String,
    @SerializedName("chart_count")
    val chartCount: String
)

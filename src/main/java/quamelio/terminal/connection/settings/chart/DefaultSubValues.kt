/*
 * Holds default chart settings, the allowed histogram size and percent ranges, the preference key
 * names chart settings are stored under, and the stored ask/bid values. The key strings are the
 * names already saved on devices, so changing one leaves earlier values under the old name.
 */
package quamelio.terminal.connection.settings.chart

object DefaultSubValues {
    const val CUSTOM_THEME = "custom"
    /**
     * Size and percent limits are inclusive bounds, 1..40 and 1..100, and the defaults below fall
     * inside them.
     */
    const val CHART_HISTOGRAM_SIZE_MIN = 1
    const val CHART_HISTOGRAM_SIZE_MAX = 40
    const val CHART_HISTOGRAM_PERCENT_MIN = 1
    const val CHART_HISTOGRAM_PERCENT_MAX = 100

    const val DEFAULT_GRID = true
    const val DEFAULT_OHLC = true
    const val DEFAULT_TYPE = "chart_name_candle"
    const val DEFAULT_PERIODICITY = "H1"
    const val DEFAULT_SHOW_ORDERS = true
    const val DEFAULT_SHOW_SLTP_ORDERS = false
    const val DEFAULT_SHOW_POSITIONS = true
    const val DEFAULT_SHOW_SLTP = true
    const val DEFAULT_BID = true
    const val DEFAULT_ASK = true
    const val DEFAULT_CHART_HISTOGRAM_SHOW = false
    /**
     * The default size 10 lies within 1..40 and the default percent 30 within 1..100.
     */
    const val DEFAULT_CHART_HISTOGRAM_SIZE = 10
    const val DEFAULT_CHART_HISTOGRAM_PERCENT = 30
    /**
     * False means chart values default to bid rather than ask.
     */
    const val DEFAULT_CHART_VALUES_IS_ASK = false
    const val DEFAULT_HISTOGRAM_SHOW = false
    /**
     * The default theme is the custom theme name, not a separate preset.
     */
    const val DEFAULT_CHART_THEME = CUSTOM_THEME

    /**
     * An empty JSON array serves as the default for JSON-valued settings.
     */
    const val DEF_JSON = "[]"

    //names sufix
    const val VAR_CHARTS_NUMBER = "appsettings_charts_number"

    const val VAR_SHOW_LINEID = "appsettings_chart_lineid"
    const val VAR_DEFAULT_SHOW_GRID = "appsettings_def_grid"
    const val VAR_DEFAULT_SHOW_OHLC = "appsettings_def_show_ohlc"
    const val VAR_DEFAULT_TYPE = "appsettings_chart_type"
    const val VAR_DEFAULT_VALUES_TYPE = "appsettings_chart_values_type"
    const val VAR_COLORS_JSON = "appsettings_chart_theme_colors"
    const val VAR_DEFAULT_THEME = "appsettings_chart_theme"
    const val VAR_CHART_DEFAULT_PERCENT = "appsettings_chart_default_percent"
    const val VAR_DEFAULT_PERIODICITY = "appsettings_chart_periodicity"
    const val VAR_DEFAULT_SHOW_ORDERS = "appsettings_chart_orders_line"
    const val VAR_DEFAULT_SHOW_ORDERS_SLTP = "appsettings_chart_orders_sl_tp_lines"
    const val VAR_DEFAULT_SHOW_POSITIONS = "appsettings_chart_positions_line"
    const val VAR_DEFAULT_SHOW_SLTP = "appsettings_chart_sl_tp_lines"
    const val VAR_DEFAULT_SHOW_BID = "appsettings_def_bid"
    const val VAR_DEFAULT_SHOW_ASK = "appsettings_def_ask"
    const val VAR_CHART_HISTOGRAM_SIZE = "appsettings_chart_histogram_size"
    const val VAR_CHART_HISTOGRAM_PERCENT = "appsettings_chart_histogram_percent"
    const val VAR_CHART_HISTOGRAM_SHOW = "appsettings_chart_histogram_show"
    const val VAR_CHART_DEFAULT_COLOR_BID = "appsettings_chart_default_color_bid"
    const val VAR_CHART_DEFAULT_COLOR_ASK = "appsettings_chart_default_color_ask"
    const val VAR_CHART_DEFAULT_COLOR_LIMIT = "appsettings_chart_default_color_linit"
    const val VAR_CHART_DEFAULT_COLOR_STOP = "appsettings_chart_default_color_stop"
    const val VAR_CHART_DEFAULT_COLOR_POSITION = "appsettings_chart_default_color_position"
    /**
     * Unlike the keys above, this one has no appsettings prefix.
     */
    const val VAR_CURRENT_SYMBOL_ID = "current_symbol_key"
    //values
    const val ASK = "Ask"
    /**
     * Stored string values; SymbolChartListPreferences compares its ask flag against ASK.
     */
    const val BID = "Bid"

}

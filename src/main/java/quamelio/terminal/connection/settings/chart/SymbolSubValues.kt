/*
 * Holds the key strings under which SymbolChartPreferences stores each per-symbol chart setting in
 * its own SharedPreferences file.
 */
package quamelio.terminal.connection.settings.chart

object SymbolSubValues {
    const val VAR_SHOW_GRID = "current_grid_"
    const val VAR_SHOW_OHLC = "current_show_ohlc"
    const val VAR_IS_ASK = "current_chart_is_ask__"
    const val VAR_TYPE = "current_chart_type"
    const val VAR_PERIODICITY = "current_chart_periodicity"
    const val VAR_SHOW_ASK = "current_ask_"
    const val VAR_SHOW_BID = "current_bid_"
    const val VAR_SHOW_ORDERS = "appsettings_chart_orders_line_ch"
    const val VAR_SHOW_POSITIONS = "appsettings_chart_positions_line_ch"
    const val VAR_SHOW_ORDERS_SLTP = "appsettings_chart_orders_sl_tp_lines_ch"
    const val VAR_SHOW_SLTP = "appsettings_chart_sl_tp_lines_ch"
    const val VAR_HISTOGRAM_SHOW = "current_show_histogram"
    const val VAR_HISTOGRAM_SIZE = "current_size_histogram"
    const val VAR_HISTOGRAM_PERCENT = "current_percent_histogram"
    /**
     * Renaming any key here leaves values saved under the old name in the file but no longer read.
     */
    const val VAR_CHART_STATE = "chart_state_5"
}

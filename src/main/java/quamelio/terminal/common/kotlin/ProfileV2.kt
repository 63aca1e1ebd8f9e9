/*
 * Immutable data classes that hold a versioned profile tree and have no behaviour of their own.
 * The top-level profile carries a list of accounts, a platform string, profile-wide settings
 * (calendar and misc) and a version number. Each account carries its own settings group of charts,
 * last trades/level 2, market watch and trade options. Being data classes, every level gets value
 * equality, hashing and copy for building modified profiles.
 */
package quamelio.terminal.common.kotlin

data class ProfileV2(
    val accounts: List<Account>,
    val platform: String,
    val settings: Settings,
    val version: Int
    ) {
    /**
     * Inside Account the name Settings resolves to the nested Account.Settings, which shadows
     * ProfileV2.Settings, so each account's settings are the per-account group and not the
     * profile-wide one. Only currency, display name and name may be null; the other fields must be
     * supplied.
     */
    data class Account(
        val account_currency: String?,
        val account_display_name: String?,
        val account_id: String,
        val account_name: String?,
        val account_type: Int,
        val server_address: String,
        val settings: Settings
        ) {
        /**
         * The Charts, LastTradesAndLevel2, MarketWatch and Trade types used here resolve to the
         * classes nested directly in ProfileV2, since Account declares none of its own.
         */
        data class Settings(
            val charts: Charts,
            val last_trades_and_level2: LastTradesAndLevel2,
            val market_watch: MarketWatch,
            val trade: Trade
            )
    }

    data class Calendar(
        val filter_by_country: List<String>,
        val filter_by_currency: List<String>,
        val fin_data_filter: Int,
        val number_of_events_economic_calendar: Int
        )

    data class Charts(
        val global: Global,
        val tv_version: String
        ) {
        /**
         * Int fields are stored as given with no range checks; show_volumes is an Int, unlike the
         * Boolean show_ flags beside it.
         */
        data class Global(
            val chart_scheme: Int,
            val chart_type: Int,
            val chart_values_type: String,
            val histogram_bar_size: Int,
            val histogram_bar_thickness: Int,
            val periodicity: String,
            val show_ask_line: Boolean,
            val show_bid_line: Boolean,
            val show_grid: Boolean,
            val show_l2_histogram: Boolean,
            val show_ohlc: Boolean,
            val show_order_line: Boolean,
            val show_period_separator: Boolean,
            val show_position_line: Boolean,
            val show_volumes: Int)
    }

    data class LastTradesAndLevel2(
        val l2_depth: Int,
        val l2_histogram: Int,
        val l2_histogram_aligment: Int,
        val last_trades_histogram: Int,
        val mark_by_asteriks_own_orders: Boolean,
        val max_last_trades_count: Int,
        val total_row_enabled: Boolean
        )

    /**
     * The symbols list is kept exactly as passed, including its order and any duplicates.
     */
    data class MarketWatch(
        val display_mode: Int,
        val heatmap: Boolean,
        val symbols: List<String>,
        val tiled_mode: Int,
        val tiled_price_mode: Int,
        val sort_mode: Int,
        )

    data class Misc(
        val app_theme: Int,
        val app_theme_mode: Int,
        val date_time_24h_format: Boolean,
        val date_time_four_digit_format: Boolean,
        val date_time_month_literal: Boolean,
        val date_time_separator: Int,
        val date_time_sequence: Int,
        val date_time_type: Int,
        val language: String,
        val start_screen_mode: Int,
        val start_screen_type: Int,
        val timezone_custom_offset: String,
        val timezone_mode: Int
        )

    /**
     * Profile-wide group referenced only by ProfileV2.settings; accounts hold the separate
     * Account.Settings type instead.
     */
    data class Settings(
        val calendar: Calendar,
        val misc: Misc
        )

    data class Trade(
        val advanced_trade_mode: Boolean,
        val confirm_trade_requests: Int,
        val order_status_popup: Boolean,
        val position_status_popup: Boolean,
        val profit_mode: Int,
        val qty_in_lots: Boolean,
        val show_asset2_stock_logo: Boolean,
        val show_popus: List<Int>,
        val show_symbols_logo: Boolean,
        val stop_levels: Int,
        val tp_sl_pips_warning_value: Int,
        val vibrate_on_trade_notifications: Boolean,
        val vibrate_on_trade_requests: Boolean
        )
}

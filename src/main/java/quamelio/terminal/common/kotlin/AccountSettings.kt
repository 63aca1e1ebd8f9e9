/*
 * Maps account settings JSON to Kotlin through Gson: each @SerializedName gives the JSON key a
 * property is read from and written to, so keys with dots, capitals or digits map to camel-case
 * names.
 */
package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null String, whatever the setting holds; Gson fills objects without calling
 * this constructor, so a key missing from the JSON can leave a field null despite its type.
 */
data class AccountSettings(
    @SerializedName("connect_receiver") val connectReceiver: String,
    @SerializedName("show_symbols_custom") val showSymbolsCustom: String,
    @SerializedName("appsettings_app_mw_table_cards_per_row_1") val appsettingsAppMwTableCardsPerRow1: String,
    @SerializedName("pref_history_to") val prefHistoryTo: String,
    @SerializedName("MarketWatchList") val marketWatchList: String,
    @SerializedName("pref_history_load_at_once") val prefHistoryLoadAtOnce: String,
    @SerializedName("pref_history_from") val prefHistoryFrom: String,
    @SerializedName("quamelio.terminal.display_mw") val quamelioTerminalDisplayMw: String,
    @SerializedName("quamelio.terminal.heatmap_mode") val quamelioTerminalHeatmapMode: String,
    @SerializedName("last_used_assets") val lastUsedAssets: String,
    @SerializedName("appsettings_push_notif") val appsettingsPushNotif: String,
    @SerializedName("balance_currency") val balanceCurrency: String,
    @SerializedName("pref_history_range") val prefHistoryRange: String,
    @SerializedName("pref_history_skip_cancel") val prefHistorySkipCancel: String,
    @SerializedName("pref_mw_hide_filter") val prefMwHideFilter: String,
    @SerializedName("show_symbols") val showSymbols: String,
    @SerializedName("var_vwap_enabled") val varVwapEnabled: String,
    @SerializedName("last_trade_symbol_key") val lastTradeSymbolKey: String
)

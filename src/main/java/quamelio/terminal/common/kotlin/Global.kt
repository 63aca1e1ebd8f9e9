/*
 * Maps one JSON object of settings entries onto a flat, immutable Kotlin value through Gson. Each
 * constructor property is bound to a JSON key by its @SerializedName annotation rather than by the
 * property name. Every value is typed String, so flags, numbers and dates arrive unparsed, and any
 * conversion is left to whoever reads them.
 */
package quamelio.terminal.common.kotlin

import com.google.gson.annotations.SerializedName

/**
 * Each annotation's key is matched literally, so dotted keys such as
 * quamelio.terminal.show_logo_mw are single top-level names, not nested paths, and the trailing
 * underscore in appsettings_trade_operations_confirm_ must stay even though the property lacks it.
 * No parameter has a default, so the class has no no-argument constructor, and Gson builds it
 * without running the constructor. A key absent from the JSON therefore leaves its property null
 * despite the non-null String type. Renaming a property does not change parsing as long as its
 * annotation stays.
 */
data class Global(
        @SerializedName("pref_rate_never_show0")
        val prefRateNeverShow0: String,
        @SerializedName("pref_rate_value0")
        val prefRateValue0: String,
        @SerializedName("pref_fav_news_0")
        val prefFavNews0: String,
        @SerializedName("pref_datetime_literal_month")
        val prefDatetimeLiteralMonth: String,
        @SerializedName("appsettings_filter_news_show")
        val appsettingsFilterNewsShow: String,
        @SerializedName("appsettings_autolock")
        val appsettingsAutolock: String,
        @SerializedName("pref_datetime_separator")
        val prefDatetimeSeparator: String,
        @SerializedName("locale")
        val locale: String,
        @SerializedName("pref_boot")
        val prefBoot: String,
        @SerializedName("appsettings_debug_push_notification_server")
        val appsettingsDebugPushNotificationServer: String,
        @SerializedName("appsettings_show_alert_additional_trading")
        val appsettingsShowAlertAdditionalTrading: String,
        @SerializedName("appsettings_gross_pnl_display_mode4")
        val appsettingsGrossPnlDisplayMode4: String,
        @SerializedName("pref_datetime_sequence")
        val prefDatetimeSequence: String,
        @SerializedName("last_open_screen")
        val lastOpenScreen: String,
        @SerializedName("appsettings_lang_news")
        val appsettingsLangNews: String,
        @SerializedName("pref_datetime_24h")
        val prefDatetime24h: String,
        @SerializedName("pref_rate_last_show_date0")
        val prefRateLastShowDate0: String,
        @SerializedName("pref_balance_is_pie")
        val prefBalanceIsPie: String,
        @SerializedName("push_token_prolongation")
        val pushTokenProlongation: String,
        @SerializedName("pref_datetime")
        val prefDatetime: String,
        @SerializedName("quamelio.terminal.show_second_stock_logo")
        val quamelioTerminalShowSecondStockLogo: String,
        @SerializedName("appsettings_trade_mod")
        val appsettingsTradeMod: String,
        @SerializedName("ttdb_server")
        val ttdbServer: String,
        @SerializedName("quamelio.terminal.last_agreement_version_tmp")
        val quamelioTerminalLastAgreementVersionTmp: String,
        @SerializedName("quamelio.terminal.show_logo_mw")
        val quamelioTerminalShowLogoMw: String,
        @SerializedName("appsettings_trade_operations_confirm_")
        val appsettingsTradeOperationsConfirm: String,
        @SerializedName("last_open_version")
        val lastOpenVersion: String,
        @SerializedName("appsettings_mw_sort")
        val appsettingsMwSort: String,
        @SerializedName("trade_history_trade_request_type")
        val tradeHistoryTradeRequestType: String,
        @SerializedName("pref_datetime_full_year")
        val prefDatetimeFullYear: String
)

/*
 * Holds app-wide debug and tuning settings as preference-backed booleans and ints, each bound to a
 * storage key and a default value. Because this is a singleton object, every caller reads and
 * writes the same wrapper instances. Some defaults are computed when the object is first used
 * rather than fixed: they come from isDebugBuild() or from a BuildConfig flag.
 */
package quamelio.terminal.app.settings.debug

import dradanex.quamelio.terminal.BuildConfig
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal5.helper.isDebugBuild

object DebugGlobalPreference {

    val isCancelableAllPush = PreferenceBoolean("appsettings_all_notifications_are_cancelable", true)
    val isModifyUserUrl =  PreferenceBoolean("appsettings_edit_url_state", false)
    val isModifyAlertUrl =  PreferenceBoolean("appsettings_edit_alert_url", false)

    val tickBarrier =  PreferenceInt("appsettings_tick_barrier_value", 500)
    val balanceUpdate =  PreferenceInt("appsettings_balance_update_value", 9000)

    val symbolMWLimit =  PreferenceInt("appsettings_symbol_mw_limit", 200)

    /**
     * Defaults to true only when isDebugBuild() returns false.
     */
    val isCheckVersion =  PreferenceBoolean("appsettings_check_version", !isDebugBuild())

    val isIgnoreLGross =  PreferenceBoolean("appsettings_ignore_l_gross", true)
    val isIgnoreLNet =  PreferenceBoolean("appsettings_ignore_l_net", true)
    /**
     * Default is the inverse of BuildConfig.disableScreenshotProtection, so that build flag
     * decides the starting value.
     */
    val isSecurityProtectionDeprecated = PreferenceBoolean("appsettings_security_protection", !BuildConfig.disableScreenshotProtection)

    /**
     * No default is passed here, so the value starts at whatever PreferenceBoolean uses when none
     * is given.
     */
    val isShowLogPress =  PreferenceBoolean("appsettings_show_press")
    val isShowLogSettingsChange =  PreferenceBoolean("appsettings_show_settings_change")

    val passCodeLocksStoredPasswords = PreferenceBoolean("app_pref_pin_usage_forced", true)

    val minStopLevelDistance = PreferenceInt("appsettings_stop_level_distance", 5)

    val showStrategyOrdersInCommonPortfolio = PreferenceBoolean("app_pref_show_strategy_orders_in_portfolio", false)

    /**
     * Defaults to the result of isDebugBuild().
     */
    val allowUnsafeRestApi = PreferenceBoolean("app_pref_debug_rest_api", isDebugBuild())

    val showPortfolioProfitInPercent = PreferenceBoolean("app_pref_show_profit_in_percent_instead_of_pips", true)

    val isEnabledSfxDebugLogQuoteFeed = PreferenceBoolean("app_pref_enable_sfx_messages_logs_feed", false) // Включен дебаг логи ваерных сообщений QuoteFeed
    val isEnabledSfxDebugLogTrading = PreferenceBoolean("app_pref_enable_sfx_messages_logs_trading", false) // Включен дебаг логи ваерных сообщений Trading
    val isEnabledSfxDebugLogQuotesStore = PreferenceBoolean("app_pref_enable_sfx_messages_logs_quotes", false) // Включен дебаг логи ваерных сообщений Quotes store
    val isEnabledSfxDebugLogTradeHistory = PreferenceBoolean("app_pref_enable_sfx_messages_logs_trade_history", false) // Включен дебаг логи ваерных сообщений Trade history
}

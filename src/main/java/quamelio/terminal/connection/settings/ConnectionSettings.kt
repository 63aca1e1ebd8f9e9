/*
 * Gives typed access to one connection's SharedPreferences store. Each method or property wraps a
 * key in a PreferenceInt, PreferenceFloat, PreferenceLong, PreferenceString or PreferenceBoolean,
 * and callers read or write through that wrapper. Most order-form keys append a caller-given
 * suffix to a fixed prefix, so different callers keep separate values under one prefix. Several
 * fields add `login` as a sub-key, and a few omit the store argument. getSnapshot gathers a chosen
 * subset into a string map, and the companion factory opens the store named for a server and
 * login.
 */
package quamelio.terminal.connection.settings

import android.content.Context
import android.content.SharedPreferences

import quamelio.terminal.analytics.SettingsProfileManager
import quamelio.terminal.app.trading.market.FBNewOrderMarket
import quamelio.terminal.common.kotlin.PreferenceBoolean
import quamelio.terminal.common.kotlin.PreferenceFloat
import quamelio.terminal.common.kotlin.PreferenceInt
import quamelio.terminal.common.kotlin.PreferenceLong
import quamelio.terminal.common.kotlin.PreferenceString
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager
import quamelio.terminal.connection.ConnectionObject
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.connection.enums.ETimeInForce
import quamelio.terminal5.helper.theApp

/**
 * `login` may be null; it is passed as subKey to the login-bound fields, and `preference` backs
 * every wrapper that names it.
 */
class ConnectionSettings(val preference: SharedPreferences, val login: String?) {

    // Value stored under the key without the login binding, used as the default for the login-bound one
    val trailingPositionsOldValue: String
        get() = with (PreferenceString("trailing_positions", "{}", preference)) {
            // Checked with exists() so a missing key yields "{}"; the getter has no backing field
            // and rereads the store on each access.
            if (exists()) value else "{}"
        }

    /**
     * The key is PREF_VOLUME_VALUE with the symbol id appended; the -1F default lets callers tell
     * an unset volume from a stored one.
     */
    fun getSymbolVolume(symbolId: String): PreferenceFloat =
        PreferenceFloat(FBNewOrderMarket.PREF_VOLUME_VALUE + symbolId, -1F, preference)

    /**
     * The default depends on the side asked for: 1 when isBuy, 0 otherwise. The overload below
     * reads the same key with the wrapper's own default.
     */
    fun getOrderSide(tagTLF: String, isBuy: Boolean) =
        PreferenceInt("var_order_side$tagTLF", if (isBuy) 1 else 0, preference)

    fun getOrderSide(tagTLF: String) =
        PreferenceInt("var_order_side$tagTLF", store = preference)

    /**
     * The key is the prefix plus the suffix, e.g. suffix "_2" gives "var_order_at_price_2"; an
     * empty suffix reaches the same key as orderAtPrice below.
     */
    fun getOrderAtPrice(prefSuffix: String) =
        PreferenceFloat("var_order_at_price$prefSuffix", store = preference)

    fun getOrderType(prefSuffix: String) =
        PreferenceInt("var_order_type$prefSuffix", store = preference)

    fun getOrderLimitPrice(prefSuffix: String) =
        PreferenceFloat("var_order_limit_price$prefSuffix", store = preference)

    fun getOrderIceberg(prefSuffix: String) =
        PreferenceFloat("var_order_iceberg$prefSuffix", store = preference)

    /**
     * Paired overloads share each key and differ only in the default: with `def` it is the
     * caller's value, without it the wrapper's.
     */
    fun getSlippagePercent(prefSuffix: String, def: String) =
         PreferenceString("pref_slippage_percent$prefSuffix", def, preference)

    fun getSlippagePercent(prefSuffix: String) =
        PreferenceString("pref_slippage_percent$prefSuffix", store = preference)

    fun isIocLimit(prefSuffix: String): PreferenceBoolean =
        PreferenceBoolean("var_ioc_limit$prefSuffix", false, preference)

    /**
     * Defaults to the GOOD_TILL_CANCEL code of ETimeInForce; unlike the orderExpireType field,
     * this key has no login sub-key.
     */
    fun getOrderExpireType(prefSuffix: String) =
        PreferenceInt("var_order_expire_type_int$prefSuffix", ETimeInForce.GOOD_TILL_CANCEL.toUInt(), preference)

    fun getOrderExpire(prefSuffix: String) =
        PreferenceLong("var_order_expire_time$prefSuffix", 0, preference)

    fun getOrderSlippageCheck(prefSuffix: String) =
        PreferenceInt("pref_slippage_checkbox$prefSuffix", 0, preference)

    fun getSlippage(prefSuffix: String, def: Float = 0F) =
        PreferenceFloat("pref_slippage$prefSuffix", def, preference)

    fun getSlippage(prefSuffix: String) =
        PreferenceFloat("pref_slippage$prefSuffix", store = preference)

    /**
     * The key differs from getSlippagePercent's, which holds a string, so the float and string
     * forms never read each other's value.
     */
    fun getSlippagePercentF(prefSuffix: String, def: Float = 0F) =
        PreferenceFloat("pref_slippage_percent_f$prefSuffix", def, preference)

    fun getSlippagePercentF(prefSuffix: String) =
        PreferenceFloat("pref_slippage_percent_f$prefSuffix", store = preference)

    fun getPartialCloseValue(prefSuffix: String, def: Float) =
        PreferenceFloat("pref_partial_close_value$prefSuffix", def, preference)

    fun getPartialCloseValue(prefSuffix: String) =
        PreferenceFloat("pref_partial_close_value$prefSuffix", store = preference)

    /**
     * The orderVolume field reads this same key when the suffix is empty, but only this getter
     * fixes the default at 0F.
     */
    fun getOrderVolume(prefSuffix: String) =
        PreferenceFloat("var_order_volume$prefSuffix", 0F, preference)

    /**
     * `key` is appended like the suffixes above, e.g. "_buy" gives "var_order_sl_buy"; the default
     * is 0F.
     */
    fun getOrderSL(key: String) =
        PreferenceFloat(
            "var_order_sl$key", 0F, preference)

    fun getOrderTP(key: String) =
        PreferenceFloat(
            "var_order_tp$key", 0F, preference)

    fun getOrderComment(prefSuffix: String) =
        PreferenceString("var_order_comment$prefSuffix", store = preference)

    /**
     * The whole key comes from the caller; getSnapshot passes the symbol provider's storage keys
     * here, with "[]" as the default.
     */
    fun getSymbolsProperties(key: String) =
        PreferenceString(key, "[]", preference)

    /**
     * Generic accessors for any key: the Int and Long forms fix the default at 0, and the others
     * take it from the caller or the wrapper.
     */
    fun getSettingsInt(key: String) =
        PreferenceInt(key, 0, preference)

    fun getSettingsLong(key: String) =
        PreferenceLong(key, 0, preference)


    fun getSettingsFloat(key: String, def: Float) =
        PreferenceFloat(key, def, preference)

    fun getSettingsBoolean(key: String, def: Boolean) =
        PreferenceBoolean(key, def, preference)

    fun getSettingsBoolean(key: String) =
        PreferenceBoolean(key, store = preference)

    fun getSettingsString(key: String) =
        PreferenceString(key, store = preference)


    /**
     * History settings; historyFrom and historyTo default to 0 when never stored.
     */
    val historyRange = PreferenceInt("pref_history_range", 1, preference)
    val isHistoryLoadAtOnce = PreferenceBoolean("pref_history_load_at_once", false, preference)
    val isHistorySkipCancel = PreferenceBoolean("pref_history_skip_cancel", true, preference)
    val historyFrom = PreferenceLong("pref_history_from", 0, preference)
    val historyTo = PreferenceLong("pref_history_to", 0, preference)

    /**
     * Bound to `login` as sub-key; pushStatus also passes exclusive = true and defaults to -1.
     */
    val isPushEnable = PreferenceBoolean("appsettings_push_notif", false, preference, subKey = login)

    val pushStatus = PreferenceInt("connect_receiver", -1, preference, subKey = login, exclusive = true)

    /**
     * The default is the four-letter string "null", not a Kotlin null, so a check for an unset
     * value sees that text.
     */
    val lastTradeSymbolId = PreferenceString("last_trade_symbol_key", "null", preference)

    /**
     * No store argument is given, so this wrapper is not built on `preference`. The same holds for
     * the min SL/TP fields, firebaseToken, showPortfolioTotals and the chart symbol wrappers.
     */
    val reportCurrency =
        PreferenceString("appsettings_report_currency", "", subKey = login, exclusive = true)

    val orderId = PreferenceLong("var_order_id_long", 0, preference, subKey = login, exclusive = true)
    val orderParams = PreferenceInt("var_order_params", 0, preference, subKey = login, exclusive = true)
    /**
     * Same base key as getOrderExpireType, but with the login sub-key and the exclusive flag.
     */
    val orderExpireType =
        PreferenceInt("var_order_expire_type_int", ETimeInForce.GOOD_TILL_CANCEL.toUInt(), preference, subKey = login, exclusive = true)

    val mwMode = PreferenceInt("quamelio.terminal.display_mw", 1, preference, subKey = login, exclusive = true)
    val mwTilesPerRow =
        PreferenceInt("appsettings_app_mw_table_cards_per_row_1", 2, preference, subKey = login, exclusive = true)
    val mwIsHeatMapEnabled =
        PreferenceBoolean("quamelio.terminal.heatmap_mode", true, preference, subKey = login, exclusive = true)
    val mwFilterToHide = PreferenceString("pref_mw_hide_filter", "", preference, subKey = login, exclusive = true)
    val vwapEnabled =
        PreferenceInt("var_vwap_enabled", 0, preference)

    val balanceCurrency = PreferenceString("balance_currency", "null", preference)
    /**
     * Each unsuffixed order field shares its key with the matching suffix getter called with an
     * empty suffix, but uses the wrapper's default. orderSlippage and orderPartial have no such
     * getter.
     */
    val orderSide = PreferenceInt("var_order_side", store = preference)
    val orderVolume = PreferenceFloat("var_order_volume", store = preference)
    val orderAtPrice = PreferenceFloat("var_order_at_price", store = preference)
    val orderExpire = PreferenceLong("var_order_expire_time", store = preference)
    val orderSL = PreferenceFloat("var_order_sl", store = preference)
    val orderTP = PreferenceFloat("var_order_tp", store = preference)
    val orderSlippage = PreferenceFloat("var_order_slippage", store = preference)
    val orderPartial = PreferenceFloat("var_order_partial", store = preference)
    val orderLimitPrice = PreferenceFloat("var_order_limit_price", store = preference)
    val orderIceberg = PreferenceFloat("var_order_iceberg", store = preference)

    val lastUsedAssets = PreferenceString("last_used_assets", "[]", preference)

    /**
     * The default is the value stored without the login. It is read once, during construction, so
     * the older unbound value is what this returns while the login-bound key is absent.
     */
    val trailingPositions =
        PreferenceString("trailing_positions", trailingPositionsOldValue, preference, subKey = login)

    val indicatorPeriod = PreferenceString("indicator_period", "daily", preference)

    val tradeReportReInit =
        PreferenceString("reinit_trade_report", store = preference)

    val finDataFilter = PreferenceString("fin_data_sort", "def", preference)

    val priceSmallTabs = PreferenceString("price_small_tabs", "(Bid+Ask)/2", preference)

    val isEnabledMinSLLevel =
        PreferenceBoolean("appsettings_enable_state_sl_level", false, subKey = login)
    val valueMinSLLevel = PreferenceFloat("appsettings_value_sl_level", 0F, subKey = login, exclusive = true)
    val isEnabledMinTPLevel =
        PreferenceBoolean("appsettings_enable_state_tp_level", false, subKey = login)
    val valueMinTPLevel = PreferenceFloat("appsettings_value_tp_level", 0F, subKey = login, exclusive = true)

    val firebaseToken = PreferenceString("firebase_token", "")

    val accountStartDayPrev =
        PreferenceLong("account_previous_login_day", store = preference)

    val accountStartDayLast = PreferenceLong("account_last_login_day", store = preference)

    val showPortfolioTotals = PreferenceBoolean(
        "pref_show_portfolio_totals",
        true,
        subKey = login, exclusive = true
    )

    /**
     * Caches one wrapper per chart index, so repeated calls return the same object. Keys are
     * "chartSymbolID" plus the index, e.g. index 3 gives "chartSymbolID3".
     */
    private val chartSymbolId = HashMap<Int, PreferenceString>()
    fun getChartSymbolId(index: Int) =
        chartSymbolId.getOrPut(index) {  PreferenceString("chartSymbolID${index}") }

    /**
     * Builds a fresh map on each call. Each listed wrapper is added through
     * SettingsProfileManager.put, while the market watch list goes in directly, under
     * "MarketWatchList", as the text of the visible symbols array.
     */
    fun getSnapshot(co: ConnectionObject): HashMap<String, String> =
        HashMap<String, String>().apply {
            SettingsProfileManager.put(this, historyRange)
            SettingsProfileManager.put(this, isHistoryLoadAtOnce)
            SettingsProfileManager.put(this, isHistorySkipCancel)
            SettingsProfileManager.put(this, historyFrom)
            SettingsProfileManager.put(this, historyTo)
            SettingsProfileManager.put(this, isPushEnable)
            SettingsProfileManager.put(this, pushStatus)
            SettingsProfileManager.put(this, lastTradeSymbolId)
            SettingsProfileManager.put(this, reportCurrency)
            SettingsProfileManager.put(this, mwIsHeatMapEnabled)
            SettingsProfileManager.put(this, mwTilesPerRow)
            SettingsProfileManager.put(this, mwMode)
            SettingsProfileManager.put(this, vwapEnabled)
            SettingsProfileManager.put(this, balanceCurrency)
            SettingsProfileManager.put(this, mwFilterToHide)
            put("MarketWatchList", co.cd.symbolsProvider.visibleSymbolsArray.toString())
            SettingsProfileManager.put(this, lastUsedAssets)
            SettingsProfileManager.put(this, isEnabledMinSLLevel)
            SettingsProfileManager.put(this, valueMinSLLevel)
            SettingsProfileManager.put(this, isEnabledMinTPLevel)
            SettingsProfileManager.put(this, valueMinTPLevel)
            // Symbol property keys come from the connection's symbol provider, so each is added
            // with a fixed name given as the third argument.
            SettingsProfileManager.put(
                this,
                getSymbolsProperties(co.cd.symbolsProvider.symbolsPropsStorageKey),
                "show_symbols"
            )
            SettingsProfileManager.put(
                this,
                getSymbolsProperties(co.cd.symbolsProvider.symbolsPropsStorageKeyCustom),
                "show_symbols_custom"
            )
        }

    /**
     * Has no initializer; it is assigned in init, which runs after every property initializer
     * above, since Kotlin runs them in declaration order.
     */
    var needConfirmOCT: Boolean

    init {
        // Sets the global flag first, then reads isShouldConfirm; needConfirmOCT keeps its
        // negation as read at construction and does not follow later changes.
        GlobalPreferenceManager.setIsNeedConfirmWindowAfterFirstLogin(true)
        needConfirmOCT = !GlobalPreferenceManager.isShouldConfirm
    }

    companion object {
        /**
         * Opens the app-wide SharedPreferences file whose name MultiConnectionManager derives from
         * the server address and login, in MODE_PRIVATE, and wraps it with that login.
         */
        fun getSharedPreferences(serverAddress: String, login: String) = ConnectionSettings(
            theApp.getSharedPreferences(
                MultiConnectionManager.getPreferenceName(serverAddress, login),
                Context.MODE_PRIVATE
            ),
            login
        )
    }
}

/*
 * Enumerates the app's screens and one logout action, each with a numeric typeID, a nullable
 * article string, an optional title string resource and an optional paragraph. The title getter
 * resolves the resource through FxAppHelper with Locale.ENGLISH, and returns an empty string for
 * entries left at the -1 default. FRAG_NEWS_LIST alone takes its title from the current app
 * connection: it looks up that connection's FRAG_NEWS_LIST data, casts it to FDNews and picks a
 * string by its newsType.
 */
package quamelio.terminal.common.provider.type

import fxopen.mobile.trader.R
import java.io.Serializable
import java.util.Locale
import quamelio.terminal.common.provider.FxAppHelper
import quamelio.terminal.connection.MultiConnectionManager
import quamelio.terminal.news.list.FDNews

/**
 * titleId and paragraph are plain constructor parameters: the init block copies titleId into
 * titleResID, and paragraph goes into a property with a private setter, while typeID and article
 * are exposed directly as JVM fields. Because this is an enum, it serializes by constant name, so
 * changing typeID values does not alter the serialized form.
 */
@Suppress("unused")
enum class FragmentType(@JvmField val typeID: Int, @JvmField val article: String?, titleId: Int = -1, paragraph: String? = null) : Serializable {
    FRAG_ABOUT(0, "AboutHelp", R.string.app_about_title),
    /**
     * Entries that pass no titleId keep -1 and get an empty title; several entries share one
     * article, so article does not identify a single entry.
     */
    FRAG_ABOUT_APP(2210,"AboutApp"),
    FRAG_ABOUT_BROKER(2211,"AboutBroker"),
    FRAG_RELEASE_NOTES(2212, "ReleaseNotes"),
    FRAG_SELL_ALL_ASSETS(2213,  "ExchangeAllJS"),
    FRAG_SELL_ASSETS_CONFIRM(2215, "ExchangeAllJS"),
    /**
     * typeID values are not unique: 24 is used here and by FRAG_BALANCE_CONTAINER, and 31 and 32
     * appear both on the market and limit new-order entries and on the QR notice entries, so a
     * lookup by typeID alone can match two constants.
     */
    FRAG_SUB_ABOUT(24, "AboutHelpSub", R.string.app_about_title),
    FRAG_ABOUT_RIGHT(25, "AboutAgreement", R.string.app_about_title),
    FRAG_BALANCE(1, "Balance", R.string.app_account_info),
    FRAG_BALANCE_CHART(20,  "Balance",  R.string.app_account_info),
    FRAG_BALANCE_CHART_LINE(202,  "Balance",  R.string.app_account_info),
    FRAG_BALANCE_CONTAINER(24, "Balance", R.string.app_account_info),
    FRAG_MARKET_WATCH(2, "MarketWatch", R.string.app_market_watch_title),
    FRAG_SYMBOLS_LIST(21, "SymbolsList", R.string.app_symbols_list),
    FRAG_SYMBOLS_REORDER(22, "SymbolsReorder", R.string.app_reorder_symbols),
    FRAG_SYMBOL_PROPERTY(23, "SymbolsProperty", R.string.ui_symbol_properties),
    FRAG_NEW_ORDER(3, "NewOrder", R.string.app_order_new),
    FRAG_NEW_ORDER_MARKET(31, "NewOrder", R.string.ui_askbid),
    FRAG_NEW_ORDER_LIMIT(32, "NewOrder", R.string.ui_askbid),
    FRAG_NEW_ORDER_STOP(33, "NewOrder", R.string.ui_askbid),
    FRAG_NEW_ORDER_STOP_LIMIT(34, "NewOrder", R.string.ui_askbid),
    FRAG_NEW_ORDER_MARKET_SIMPLE(340, "NewOrder", R.string.ui_askbid),
    FRAG_NEW_ORDER_PENDING_SIMPLE(350, "NewOrder", R.string.ui_askbid),
    FRAG_EDIT_ORDER(35, "ModifyOrder", R.string.ui_order_details),
    FRAG_LINK_ORDER(360, "LinkOrders", R.string.ui_create_oco_pair),
    FRAG_LINK_ORDER_DETAILS(361, "LinkOrders", R.string.ui_create_oco_pair),
    FRAG_EDIT_LINKED_ORDER(362, "LinkOrders", R.string.ui_create_oco_pair),
    FRAG_EDIT_POSITION(36, "ModifyPosition", R.string.ui_position_details),
    FRAG_EDIT_POSITION_NET(736, "ModifyPosition", R.string.ui_position_details),
    FRAG_TIME_AND_SALES_TITLE(37, "TimeAndSales"),
    FRAG_TIME_AND_SALES(371, "TimeAndSales"),
    FRAG_NUMERIC_INPUT(38,"NumericInput"),
    FRAG_DATE_TIME_INPUT(39,"DateTimeInput"),
    FRAG_NEW_STRATEGIES(300, "Strategies", R.string.ui_order_strategies),
    FRAG_EDIT_STRATEGY(302, "ModifyStrategy", R.string.ui_strategies_detail),
    FRAG_NEW_STRATEGY_OCO(303, "Strategies", R.string.app_oco),
    FRAG_NEW_STRATEGY_LADDER(304, "Strategies", R.string.ui_trade_strategy_ladder),
    FRAG_NEW_STRATEGY_LADDER_DETAIL(305, "Strategies", R.string.ui_trade_strategy_ladder),
    FRAG_NEW_STRATEGY_OTA(306, "Strategies", R.string.ui_trade_strategy_ota),
    FRAG_CONFIRMATION_STRATEGY_OTA(307, "Strategies", R.string.ui_trade_strategy_ota),
    FRAG_EDIT_STRATEGY_OTA(308, "Strategies", R.string.ui_trade_strategy_ota_title),
    FRAG_NEW_STRATEGY_OBD(310, "Strategies", R.string.ui_trade_strategy_obd_title),
    FRAG_CONFIRMATION_STRATEGY_OBD(311, "Strategies", R.string.ui_trade_strategy_obd),
    FRAG_EDIT_STRATEGY_OBD(312, "Strategies", R.string.ui_trade_strategy_obd_title),
    FRAG_CHARTS(4, "Charts"),
    FRAG_CHARTS_LIST(41, "Charts", R.string.app_charts_title),
    FRAG_MULTI_CHART_VIEW(42, "Charts",  R.string.app_chart),
    FRAG_MANAGE_CHART_VIEW(43, "ManageCharts",  R.string.ui_chart_layout_load),
    FRAG_CHART_VIEW_PHONE(4201, "Charts",  R.string.app_chart),
    FRAG_MINI_CHART_VIEW_ITEM(4200, "Charts",  R.string.app_chart),
    FRAG_CHART_VIEW_ITEM_INNER(4202, "Charts",  R.string.app_chart),
    FRAG_CHART_VIEW_ITEM_INNER_1(7701, "Charts",  R.string.app_chart),
    FRAG_CHART_VIEW_ITEM_INNER_2(7702, "Charts",  R.string.app_chart),
    FRAG_CHART_VIEW_ITEM_INNER_3(7703, "Charts",  R.string.app_chart),
    FRAG_CHART_VIEW_ITEM_INNER_4(7704, "Charts",  R.string.app_chart),
    FRAG_CHART_HISTOGRAM_SETTINGS(144, "Histogram",  R.string.ui_histogram_settings),
    FRAG_CHART_COLORS_SETTINGS(46, "ChartsColorSettings",  R.string.ui_color_scheme),
    FRAG_PORTFOLIO(5000, "Portfolio", R.string.app_portfolio_title),
    FRAG_PORTFOLIO_ASSETS(5001, "Portfolio_"),
    FRAG_PORTFOLIO_POSITIONS_BRIEF(5002, "Portfolio_"),
    FRAG_PORTFOLIO_ORDERS_BRIEF(5003, "Portfolio_"),
    FRAG_PORTFOLIO_POSITIONS_LIST(5005, "Portfolio_"),
    FRAG_PORTFOLIO_ASSET_ORDERS(5004, "Portfolio_"),
    FRAG_PORTFOLIO_ORDERS_LIST(5006, "Portfolio_"),
    FRAG_PORTFOLIO_POSITIONS_LIST_NET(5007, "Portfolio_"),
    FRAG_PORTFOLIO_QUICK_EXCHANGE(5008, "ExchangeQuick"),
    FRAG_PORTFOLIO_STRATEGIES_LIST(5009, "Portfolio_"),
    FRAG_PORTFOLIO_STRATEGIES_ASSET_LIST(5010, "Portfolio_"),
    FRAG_PORTFOLIO_STRATEGIES_BRIEF(5011, "Portfolio_"),
    FRAG_PORTFOLIO_STRATEGIES_BRIEF_N(5012, "Portfolio_"),
    FRAG_PORTFOLIO_STRATEGIES_SYMBOL_LIST(5013, "Portfolio_"),
    FRAG_MY_PORTFOLIO(5020, "Portfolio_"),
    FRAG_TRADE_HISTORY(6, "TradeHistory", R.string.app_trade_history),
    FRAG_HISTORY_TOTAL(61,  "HistoryTotal"),
    FRAG_HISTORY_PERIOD(62,  "HistoryPeriod"),
    FRAG_HISTORY_DETAILS(63,  "HistoryDetails"),
    FRAG_ACCOUNTS(7, "Accounts", R.string.app_accounts),
    FRAG_CABINET_INFO(71,  "CabinetInfo", R.string.app_cabinet_info),
    FRAG_JOURNAL(8, "Journal", R.string.app_journal),
    FRAG_LOGS(81, "Journal", R.string.app_logs),
    FRAG_APP_SETTINGS(9, "AppSettings", R.string.app_settings),
    FRAG_TRADE_SETTINGS(91, "TradeSettings", R.string.app_pref_trader),
    FRAG_CHART_SETTINGS(92, "ChartSettings", R.string.app_pref_charts),
    FRAG_MISC_SETTINGS(93, "MiscSettings", R.string.app_pref_misc),
    FRAG_NEWS_SETTINGS(94, "NewsSettings", R.string.app_pref_news),
    FRAG_PUSH_SETTINGS(96, "PushSettings", R.string.app_pref_push),
    FRAG_FIN_DATA_SETTINGS(97, "FinDataSettings", R.string.app_financial_data),
    FRAG_SECURITY_SETTINGS(9311, "SecuritySettings", R.string.app_pref_security),
    FRAG_LEVEL_TWO_SETTINGS(9411,  "LevelTwoSettings", R.string.app_pref_level_two_and_last_trades),
    FRAG_TIME_AND_SALES_SETTINGS(95, "TimeAndSalesSettings", R.string.app_pref_last_trades),
    FRAG_NEWS_GROUPS(10, "News", R.string.app_news_and_analytics_title),
    FRAG_NEWS_LIST(101, "news_list"),
    FRAG_NEWS_ARTICLE(102, "news_article"),
    FRAG_NEWS_CALENDAR(103, "news_calendar", R.string.app_economic_calendar),
    FRAG_NEWS_CALENDAR_EVENTS(104, "news_calendar_events"),
    FRAG_NEWS_FAVORITE(105, "favorite", R.string.ui_favorites),
    FRAG_NEWS_FINANCIAL_DATA(107, "news_fin_data", R.string.app_financial_data),
    /**
     * Shares the news_list article with FRAG_NEWS_LIST but gets no special title handling, and
     * with no titleId its title is empty.
     */
    FRAG_NEWS_V2_LIST(108, "news_list"),
    FRAG_TV(11,  "TV"),
    FRAG_WEB_PAGE(13, "web_page", R.string.app_web_page),
    FRAG_TRADE_CONDITIONS_AND_FEES(106, "trade_conditions_and_fees", R.string.app_trade_conditions_and_fees),
    FRAG_WIDGET_SETTINGS(901, "widget_management", R.string.app_widget_controls),
    FRAG_GENERATE_QR(932321, "generate_qr", R.string.app_qr_generator),
    FRAG_DEBUG_SETTINGS(9999999, "debug_settings"),

    FRAG_ALERTS(14, "Alerts", R.string.ui_alerts_title),
    FRAG_ORDER_STATUS(15, "AlertOrderStatus", R.string.ui_order_position_status),
    FRAG_ALERT_TIME_CONDITION(16, "AlertTimeCondition", R.string.ui_time_condition),
    /**
     * The only entry that passes a paragraph; every other constant leaves paragraph null.
     */
    FRAG_QUOTES(17, "Alerts", R.string.ui_quotes, "Quotes"),
    FRAG_ACCOUNT_STATE(18, "AlertAccountState", R.string.ui_account_state),
    FRAG_PRICE_CHANGE(19, "AlertPriceChange", R.string.ui_price_change),
    FRAG_ECONOMIC_CALENDAR_CONDITION(26, "AlertEconomicCalendarCondition", R.string.ui_alerts_economic_calendar_condition),
    FRAG_COMMUNICATION_SETTINGS(27, "AlertCommunicationSettings", R.string.ui_alerts_communication_settings),
    FRAG_TELEGRAM_TAB(28, "Telegram", R.string.ui_telegram),
    FRAG_EMAIL_TAG(29, "AlertCommunicationSettings", R.string.ui_email),
    FRAG_NOTIFICATIONS_SETTINGS(30, "AlertCommunicationSettings", R.string.ui_alerts_notifications_settings),


    FRAG_QR_CODE_NOTICE(31, "LoginUsingQR", R.string.ui_cant_find_qr_code),
    FRAG_HAVE_MAIN_ACCOUNT_NOTICE(32, "LoginUsingQR", R.string.ui_find_qr_code_have_broker_main_acc),
    /**
     * Carries a null article and no title resource, so its title getter returns an empty string.
     */
    ACTION_LOGOUT(1001, null);

    /**
     * Set once from the constructor argument; the private setter keeps code outside the enum from
     * changing it, and the enum itself never reassigns it.
     */
    var paragraph: String? = paragraph
        private set

    /**
     * Computed on every read, so the news title follows the current newsType rather than a cached
     * value.
     */
    val title: String get() {
        if(this == FRAG_NEWS_LIST) {
            // The !! operators and the cast make this a precondition: reading FRAG_NEWS_LIST's
            // title throws if there is no app connection, if it holds no FRAG_NEWS_LIST data, or
            // if that data is not an FDNews.
            val appConnection = MultiConnectionManager.getAppConnection()!!
            val fragment = appConnection.getData(FRAG_NEWS_LIST) as FDNews?
            val type = fragment!!.newsType
            // Types 1 to 5 map to ui_live_news, ui_analytics, ui_company_news,
            // app_economic_calendar and ui_live_crypto_news, so newsType 2 returns the
            // ui_analytics string. Any other value falls through to the generic path below, where
            // FRAG_NEWS_LIST's titleResID is -1, so the title is empty.
            if (type == 1) return FxAppHelper.getLocaleStringLocale(
                R.string.ui_live_news,
                Locale.ENGLISH
            ) else if (type == 2) return FxAppHelper.getLocaleStringLocale(
                R.string.ui_analytics,
                Locale.ENGLISH
            ) else if (type == 3) return FxAppHelper.getLocaleStringLocale(
                R.string.ui_company_news,
                Locale.ENGLISH
            ) else if (type == 4) return FxAppHelper.getLocaleStringLocale(
                R.string.app_economic_calendar,
                Locale.ENGLISH
            ) else if (type == 5) return FxAppHelper.getLocaleStringLocale(
                R.string.ui_live_crypto_news,
                Locale.ENGLISH
            )
        }
            // -1 is the constructor default meaning no title resource; returning early keeps it
            // from being passed to the string lookup.
            if (titleResID == -1)
                return ""
            return FxAppHelper.getLocaleStringLocale(titleResID, Locale.ENGLISH)
    }

    /**
     * Set once in init from the titleId parameter, and -1 when the entry gave none; other code
     * reads it directly as a field.
     */
    @JvmField
    val titleResID: Int

    init {
        this.titleResID = titleId
    }

}

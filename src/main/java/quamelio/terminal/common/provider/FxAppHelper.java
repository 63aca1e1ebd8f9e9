/*
 * Static utility hub for the terminal app: it holds preference keys, intent-extra keys, default
 * values with their min/max bounds, and request codes, plus helpers for resources, the soft
 * keyboard, the clipboard, string comparison and JSON conversion. One shared Application reference
 * sits in a synchronized static field and is reached through getApp, getContext and the database
 * getters. initFromResources should run early, because it stores that Application, swaps EMPTY for
 * a localized string and fills the chart-interval tables that getPeriodicitySizeMS reads. Until it
 * runs, those tables are empty or null and EMPTY stays "".
 */
package quamelio.terminal.common.provider;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import fxopen.mobile.trader.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import quamelio.terminal.Application;
import quamelio.terminal.analytics.AnalyticsTracker;
import quamelio.terminal.app.settings.debug.DebugGlobalPreference;
import quamelio.terminal.common.kotlin.DateTimeManager;
import quamelio.terminal.common.kotlin.preference_managers.GlobalPreferenceManager;
import quamelio.terminal.common.kotlin.preference_managers.SecurityGlobalPreferenceManager;
import quamelio.terminal.common.provider.db.TTDB;
import quamelio.terminal.common.utility.TTDecimal;
import quamelio.terminal.connection.ConnectionObject;
import quamelio.terminal.journal.LogItem;
import quamelio.terminal.journal.log.AppComponent;
import quamelio.terminal5.helper.CommonKt;
import quamelio.terminal5.helper.DateTime;

/**
 * Every member is static and there are no instance fields, so all state here is global to the
 * process.
 */
@SuppressWarnings("all")
public class FxAppHelper implements Serializable {

    public static final int DB_TICK_SERVICE_SIZE = 300;
    public static final int DB_TICK_SERVICE_DELTA = 50;

    /**
     * Written as 30 × 60 × 1000, which evaluates to 1,800,000; DEF_CROSS_RATE_UPDATE_FQ below uses
     * the same scale, with 60000 being one sixtieth of a thirty-unit span of sixty thousand.
     */
    public static final int DEF_WIDGET_UPDATE_FQ = 30 * 60 * 1000;
    public static final int DEF_CHARTS_UPDATE_FQ = 1000;
    /**
     * DEF_CHARTS_ZOOM (5) lies between DEF_CHARTS_ZOOM_MIN (1) and DEF_CHARTS_ZOOM_MAX (20); keep
     * min ≤ default ≤ max if any of the three changes.
     */
    public static final int DEF_CHARTS_ZOOM_MIN = 1;
    public static final int DEF_CHARTS_ZOOM = 5;
    public static final int DEF_CHARTS_ZOOM_MAX = 20;
    public static final int DEF_CROSS_RATE_UPDATE_FQ = 60000;
    public static final TTDecimal DEF_LOT_SIZE = TTDecimal.valueOf(100000);
    public static final double DEF_MIN_TRADE_VOL = 0.1;
    public static final double DEF_MAX_TRADE_VOL = 100.0;
    /**
     * Derived from DEF_MIN_TRADE_VOL, so the default trade volume is 0.1 and follows any change to
     * the minimum; the max and step doubles are independent of it.
     */
    public static final TTDecimal DEF_TRADE_VOLUME = TTDecimal.valueOf(DEF_MIN_TRADE_VOL);
    public static final double DEF_TRADE_VOL_STEP = 0.1;
    public static final TTDecimal DEF_TRADE_PRICE_STEP = TTDecimal.ONE;
    public static final TTDecimal DEF_NUMERIC_STEP = TTDecimal.valueOf(0.01);
    public static final TTDecimal DEF_ORDER_CONDITIONS_SHIFT = TTDecimal.ZERO;

    /**
     * The product 10 * 60 * 1000 = 600,000 is computed in int, fits easily, then widens to long.
     */
    public static final long DEF_ORDER_EXPIRE_SHIFT = 10 * 60 * 1000;

    /**
     * 10 * 1000 evaluates to 10,000.
     */
    public static final int DEF_STOP_OUT_BORDER_TIME = 10 * 1000;

    public static final long TICK_COLOR_OBSOLETE_TIME = 1000L;

    public static final String PF_NAME = "PFunction";
    public static final String PC_NAME = "PClient";
    public static final String SHOULD_LOGIN = "should_login";

    public static final String SR_DRAWING_THREAD_NAME = "Charts Drawing Thread";
    public static final String SR_FIX_THREAD_NAME = "FIX processor";
    public static final String SR_FIX_MSG_PROCESSOR_THREAD_NAME = "FIX Income Msg Processor";
    public static final String SR_SSL_CLIENT_THREAD_NAME = "SSL Client";

    public static final String VAR_LOGIN = "fx_login";
    public static final String VAR_LAST_LOGIN = "fx_last_login";
    public static final String VAR_LAST_TTS_SERVER = "fx_last_tts_server";
    public static final String VAR_LAST_TTS_LOGIN = "fx_last_tts_login";
    public static final String VAR_STORE_PWD = "fx_store_pwd";
    public static final String VAR_PUB_SERVICE_URL = "fx_fix_service_url";
    public static final String VAR_UPDATE_SERVER_ADDR = "fx_server_addr";
    public static final String VAR_FIX_SERVER_NAME = "fx_fix_server_name";
    public static final String VAR_TTDB_SERVER = "ttdb_server";

    public static final String VAR_QTY_MARKET = "var_qty_market";
    public static final String VAR_VWAP_ENABLED = "var_vwap_enabled";
    public static final String VAR_IOC_LIMIT = "var_ioc_limit";
    public static final String VAR_ORDER_AT_PRICE = "var_order_at_price";
    public static final String VAR_ORDER_SLIPPAGE = "var_order_slippage";
    public static final String VAR_ORDER_VOLUME = "var_order_volume";
    public static final String VAR_ORDER_TYPE = "var_order_type";
    public static final String VAR_ORDER_COMMENT = "var_order_comment";
    public static final String VAR_ORDER_SIDE = "var_order_side";
    public static final String VAR_ORDER_LIMIT_PRICE = "var_order_limit_price";
    public static final String VAR_ORDER_PARTIAL = "var_order_partial";
    public static final String VAR_ORDER_PARAMS = "var_order_params";
    public static final String VAR_ORDER_SL = "var_order_sl";
    public static final String VAR_ORDER_TP = "var_order_tp";
    public static final String VAR_ORDER_EXPIRE_TYPE = "var_order_expire_type_int";
    public static final String VAR_ORDER_EXPIRE = "var_order_expire_time";
    public static final String VAR_ORDER_ICEBERG = "var_order_iceberg";
    public static final String VAR_SELECTED_ACCOUNT_TYPE_API = "var_selcted_account_type_api";
    public static final String VAR_ACCOUNT_API_TYPE = "var_account_type_api";
    public static final String VAR_LAST_SELECTED_TAB_TYPE_API = "var_last_selected_tab_type_api";

    public static final String VAR_APP_CABINET_STATE = "var_app_cabinet_state";
    public static final String VAR_ACCOUNT_CABINET_ID = "var_account_cabinet_id";
    public static final String VAR_ACCOUNT_MAIN_CABINET_ID = "var_main_account_cabinet_id";
    public static final String VAR_ACCOUNT_CABINET_LOGIN = "var_account_cabinet_login";

    public static final String VAR_EXECUTION_REPORT = "var_execution_report";

    public static final String VAR_INITIALIZE_QUOTES = "appsettings_initialize_quotes";
    public static final String VAR_WIDGET_QUOTES_STATE = "appsettings_quotes_widget";
    public static final String VAR_IS_OPEN_LOGIN_AFTER_UNBIND = "var_is_open_login_after_unbind";

    public static final String PREF_LANG = "appsettings_lang";
    public static final String PREF_SYS_LANG = "appsettings_sys_lang";
    public static final String PREF_LANG_NEWS = "appsettings_lang_news";
    public static final String PREF_TIMEZONE = "appsettings_time_zone_session_";
    public static final String PREF_TIMEZONE_CUSTOM_VALUE = "appsettings_time_zone_custom_offset";
    // Drawn between the two sides of a rate description.
    public static final String arrow = "\u2192";
    public static final String PREF_APP_THEME = "appsettings_app_theme";

    public static final String PREF_TRADE_MODE = "appsettings_trade_mod";
    public static final String PREF_AUTOLOCK = "appsettings_autolock";
    public static final String PREF_CHECK_VERSION = "appsettings_check_version";

    public static final String PREF_SAVE_ACCOUNTS = "appsettings_save";
    public static final String PREF_LOAD_ACCOUNTS = "appsettings_load";
    public static final String PREF_ENABLE_TP_VALUE = "appsettings_value_tp_level";
    public static final String PREF_ENABLE_LS_VALUE = "appsettings_value_sl_level";
    public static final String PREF_ENABLE_TP_LEVEL = "appsettings_enable_state_tp_level";
    public static final String PREF_ENABLE_LS_LEVEL = "appsettings_enable_state_sl_level";
    public static final float PREF_TRADE_MIN_TP_LEVEL_DEFAULT = 0.0f;
    public static final float PREF_TRADE_MIN_SL_LEVEL_DEFAULT = 0.0f;

    public static final String PREF_TPSL_MODE = "appsettings_tpsl_mode";
    public static final String PREF_TRADE_OPERATION_CONFIRM = "appsettings_trade_operations_confirm_";
    public static final String PREF_SHOW_PRESS = "appsettings_show_press";

    public static final String PREF_L2_HISTOGRAM_TYPE = "appsettings_histogram";
    public static final String PREF_L2_SHOW_OWN_ORDERS = "appsettings_l2_show_my_orders";
    public static final String PREF_L2_SHOW_OWN_ORDERS_VOLUME = "appsettings_l2_show_my_orders_volume";
    public static final String PREF_L2_MARK_OWN_ORDERS = "appsettings_mark_own_orders";
    public static final String PREF_L2_TNS_SHOW_HISTOGRAM = "appsettings_tns_histogram_style";
    public static final String PREF_L2_TNS_EVENTS_NUMBER = "appsettings_tns_request_number_value";
    /**
     * The default of 100 lies inside the 10 to 200 range given by the two bounds that follow.
     */
    public static final int PREF_L2_TNS_EVENTS_NUMBER_DEFAULT = 100;
    public static final int PREF_TNS_EVENTS_NUMBER_MIN = 10;
    public static final int PREF_TNS_EVENTS_NUMBER_MAX = 200;

    public static final String PREF_CANCELABLE_ALL_PUSH = "appsettings_all_notifications_are_cancelable";

    public static final String PREF_SYMBOL_MW_LIMIT = "appsettings_symbol_mw_limit";
    /**
     * Default 200 lies within the 1 to 1000 bounds below.
     */
    public static final int PREF_SYMBOL_MW_LIMIT_DEFAULT = 200;
    public static final int PREF_SYMBOL_MW_LIMIT_MIN = 1;
    public static final int PREF_SYMBOL_MW_LIMIT_MAX = 1000;

    public static final String PARAM_MW_MODE = "quamelio.terminal.display_mw";
    /**
     * Holds the same string as PARAM_SECURITY_LIST_MODIFIED, so an extra written under either name
     * is read back by both.
     */
    public static final String PARAM_MW_VIEW_MODIFIED = "quamelio.terminal.security_list_modified";
    public static final String PARAM_NO_RESULT = "quamelio.terminal.return_result";

    public static final String PREF_RESTART = "appsettings_reset";
    public static final String PREF_SETTINGS_CHANGE = "appsettings_settings_change";

    public static final int PREF_POINTS_WARNING_NUMBER_MIN = 1;
    public static final int PREF_POINTS_WARNING_NUMBER_MAX = 1000;
    /**
     * Default 100 lies within the 1 to 1000 bounds above.
     */
    public static final int PREF_POINTS_WARNING_NUMBER_DEFAULT = 100;

    public static final String PREF_TICK_BARRIER = "appsettings_tick_barrier_value";
    /**
     * Default 500 lies within the 100 to 3,600,000 bounds that follow.
     */
    public static final int PREF_TICK_BARRIER_DEFAULT = 500;
    public static final int PREF_TICK_BARRIER_MIN = 100;
    public static final int PREF_TICK_BARRIER_MAX = 3600000;

    public static final String PREF_BALANCE_UPDATE = "appsettings_balance_update_value";
    /**
     * Default 9000 lies within the 100 to 3,600,000 bounds that follow.
     */
    public static final int PREF_BALANCE_UPDATE_DEFAULT = 9000;
    public static final int PREF_BALANCE_UPDATE_MIN = 100;
    public static final int PREF_BALANCE_UPDATE_MAX = 3600000;

    public static final String ANDROID = "Android";
    public static final String EMAIL = "Email";
    public static final String TELEGRAM = "Telegram";
    public static final String PUSH = "Push";
    public static final String ALL = "All";

    public static final String PREF_FILTER_SHOW ="appsettings_filter_show";
    public static final String PREF_FILTER_NEWS_SHOW = "appsettings_filter_news_show";

    public static final String PREF_BALANCE_CURRENCY = "balance_currency";
    public static final String PREF_BALANCE_IS_PIE = "pref_balance_is_pie";
    public static final boolean PREF_BALANCE_IS_PIE_DEFAULT = true;
    public static final String PREF_DEBUG_MODIFY_USER_URL = "appsettings_edit_url_state";
    public static final String PREF_DEBUG_MODIFY_ALERT_URL = "appsettings_edit_alert_url";

    public static final String PREF_SLIPPAGE = "pref_slippage";
    /**
     * Slippage bounds run from PREF_SLIPPAGE_MIN (0) to PREF_SLIPPAGE_MAX (1,000,000, written with
     * underscores); the percent variant below uses 0 to 100.
     */
    public static final int PREF_SLIPPAGE_MIN = 0;
    public static final String PREF_SHOW_SLIPPAGE_IN_PIPS = "appsettings_show_slippage_visualization";
    public static final String PREF_SHOW_VOLUMES_IN_LOTS = "appsettings_show_volumes_in_lots";
    public static final int PREF_SLIPPAGE_MAX = 1_000_000;

    public static final String PREF_SLIPPAGE_PERCENT = "pref_slippage_percent";
    public static final int PREF_SLIPPAGE_PERCENT_MIN = 0;
    public static final int PREF_SLIPPAGE_PERCENT_MAX = 100;

    public static final String PREF_SLIPPAGE_PERCENT_F = "pref_slippage_percent_f";

    public static final String PREF_SLIPPAGE_CHECK = "pref_slippage_checkbox";

    public static final String PREF_START_SCREEN = "appsettings_start_screen";
    public static final String PREF_LAST_OPEN_SCREEN = "last_open_screen";
    public static final String PREF_START_SCREEN_DEFAULT = "last_open";

    public static final String PREF_SHOW_ALERT_ADDITIONAL_TRADING = "appsettings_show_alert_additional_trading";
    public static final boolean PREF_SHOW_ALERT_ADDITIONAL_TRADING_DEFAULT = true;

    public static final String PREF_IGNORE_L_NET = "appsettings_ignore_l_net";
    public static final boolean PREF_IGNORE_L_NET_DEF = true;
    public static final String PREF_IGNORE_L_GROSS = "appsettings_ignore_l_gross";
    public static final boolean PREF_IGNORE_L_GROSS_DEF = true;

    public static final int PREF_MW_TILES_PER_ROW_DEFAULT = 2;

    public static final String PREF_NOTIFICATION_REQUEST_TYPE = "appsettings_notification_request_type";

    public static final String PREF_TRADE_REQUEST_TYPE = "trade_history_trade_request_type";

    /**
     * Default 100 lies within the 20 to 300 bounds that follow.
     */
    public static final int PREF_CALENDAR_EVENTS_NUMBER_DEFAULT = 100;
    public static final int PREF_CALENDAR_EVENTS_NUMBER_MIN = 20;
    public static final int PREF_CALENDAR_EVENTS_NUMBER_MAX = 300;
    public static final String PREF_ECONOMIC_CALENDAR_EVENTS_NUMBER = "appsettings_economic_calendar_request_number_value";
    public static final String PREF_ECONOMIC_CALENDAR_CURRENCY = "appsettings_app_calendar_currency";
    public static final String PREF_ECONOMIC_CALENDAR_COUNTRIES = "appsettings_app_calendar_countries";
    /**
     * Both default lists are single comma-separated strings with no spaces, ten entries each; a
     * reader must split on commas.
     */
    public static final String PREF_ECONOMIC_CALENDAR_COUNTRIES_DEFAULT = "AU,CA,JP,EMU,NZ,CH,UK,US,RU,CN";
    public static final String PREF_ECONOMIC_CALENDAR_CURRENCY_DEFAULT = "AUD,CAD,JPY,EUR,NZD,CHF,GBP,USD,RUB,CNH";

    public static final String DEFAULT_PREFERENCE_VALUE = "default";

    public static final String LAST_OPEN_VERSION = "last_open_version";
    public static final String PREF_AGREEMENT_VERSION = "quamelio.terminal.last_agreement_version_tmp";
    public static final String PREF_SHOW_POPUP_NEWS = "appsettings_popup_news";
    public static final String PREF_SHOW_POPUP_ON_POSITION_CHANGED = "appsettings_popup_positions";
    public static final String PREF_SHOW_POPUP_ON_ORDER_CHANGED = "appsettings_popup_orders";
    public static final String PREF_EQUITY_POPUP = "appsettings_equity_popup";
    public static final String PREF_REROPT_CURRENCY = "appsettings_report_currency";
    public static final String PREF_DISPLAY_POINTS_WARNING_NUMBER = "appsettings_display_points_warning_number_value";
    public static final String PREF_STOP_LEVEL_DISTANCE = "appsettings_stop_level_distance";
    /**
     * Default 5 lies within the 0 to 10000 bounds that follow.
     */
    public static final int PREF_STOP_LEVEL_DISTANCE_DEFAULT = 5;
    public static final int PREF_STOP_LEVEL_DISTANCE_MIN = 0;
    public static final int PREF_STOP_LEVEL_DISTANCE_MAX = 10000;

    public static final String PREF_L2_SHOW_TOTALS_LINE = "appsettings_total_depth";
    public static final String PREF_L2_HISTOGRAM_ALIGNMENT = "appsettings_histogram_alignment";
    /**
     * Default depth 5 lies within the 1 to 200 bounds that follow.
     */
    public static final int PREF_L2_DEPTH_DEFAULT = 5;
    public static final int PREF_L2_DEPTH_MIN = 1;
    public static final int PREF_L2_DEPTH_MAX = 200;

    public static final int PC_RATES_LIST_REFRESH_INTERVAL = 1000;

    public static final int PC_SOCKET_TIMEOUT = 500;
    public static final int PC_CHUNK_LIFETIME = 60000;
    public static final int PC_CHUNK_SIZE = 1000;
    public static final int PC_CONNECT_TIMEOUT = 1000;
    public static final int PC_HANDSHAKE_TIMEOUT = 5000;

    public static final int[] YOUTUBE_VIDEO_QC = {18, 34, 35, 43, 5, 17, 22, 37, 44, 45, 38};

    public static final String PARAM_TYPE = "quamelio.terminal.u.type";

    public static final String PARAM_ERR_CODE = "quamelio.terminal.error_code";
    public static final String PARAM_TAB_ID = "quamelio.terminal.tab_id";
    public static final String PARAM_DISABLE_CHART_BTN = "quamelio.terminal.disable_chart_button";
    public static final String PARAM_DISABLE_MENU_TRADE = "quamelio.terminal.disable_menu_item_trade";

    public static final String PARAM_ASSET_NAME = "quamelio.terminal.symbol_name";
    /**
     * PARAM_SYMBOL_ID holds the same key string as PARAM_ASSET_NAME, so both names address one
     * intent extra.
     */
    public static final String PARAM_SYMBOL_ID = "quamelio.terminal.symbol_name";
    public static final String PARAM_SYMBOL_ID_SECOND = "quamelio.terminal.symbol_key";
    public static final String PARAM_RELATED_ORDER_ID = "quamelio.terminal.related_order_id";
    public static final String PARAM_ORDER_TYPE = "quamelio.terminal.order_type";
    public static final String PARAM_SYMBOLS_ID_LIST = "quamelio.terminal.symbols_id_list";
    public static final String PARAM_INDICATOR_NAME = "quamelio.terminal.indicator_name";
    public static final String PARAM_CONNECTION_KEY = "quamelio.terminal.connection_key";
    public static final String PARAM_STRATEGY_ID = "quamelio.terminal.strategy_id";
    public static final String PARAM_POSITION_REPORT = "quamelio.terminal.position_report";
    public static final String PARAM_EXECUTION_REPORT_ID = "quamelio.terminal.execution_report_id_long";
    public static final String PARAM_NOTIFICATION_NEEDED = "quamelio.terminal.execution_report_show_toastbar";

    public static final String PARAM_SECURITY_LIST_MODIFIED = "quamelio.terminal.security_list_modified";
    public static final String PARAM_EXIT_CONFIRM = "quamelio.terminal.exit_confirm";
    public static final String PARAM_REPORT_IS_POSITION = "quamelio.terminal.execution_report_is_position";

    public static final String PARAM_EXIT_APP = "quamelio.terminal.close_app";

    public static final String PARAM_HEATMAP_MODE = "quamelio.terminal.heatmap_mode";
    public static final String PARAM_PROGRESS_LOADING = "quamelio.terminal.progress_loading";
    public static final String PARAM_DOUBLE_TAP_MODE = "quamelio.terminal.double_tap_mode";
    public static final String PARAM_VIDEO_ID = "quamelio.terminal.video_id";
    public static final String PARAM_VIDEO_ENTRY = "quamelio.terminal.video_entry";

    public static final String PARAM_ACTIVITY_ID = "quamelio.terminal.activity_id";

    public static final String GOOGLE_DEV_KEY = "YOUR_GOOGLE_DEV_KEY";

    public static final String IS_CAB_BINDING_ON_SPLASH = "is_cab_binding_on_splash";

    public static final String EXTRA_APPWIDGET_TYPE = "appwidget_type";
    /**
     * Channel masks used by rebuildColor to pull red, green and blue bytes out of a packed int;
     * the alpha byte is not masked.
     */
    private static final int G_MASK = 0xFF00;
    private static final int R_MASK = 0xFF0000;
    private static final int B_MASK = 0xFF;

    public static final int ERR_OK = 0;
    public static final int ERR_NO_FIX_CONNECTION = 1;

    public static final int AGREEMENT_VER = 6;

    /**
     * Request codes; all listed values are distinct, and a new code must not reuse any of them.
     */
    public static final int RA_MAIN = 0;
    public static final int RA_QUOTES = 1;
    public static final int RA_HISTORY_CHART = 2;
    public static final int RA_LOGON = 3;
    public static final int RA_TIME_AND_SALES = 4;
    public static final int RA_ACCOUNT = 5;
    public static final int RA_ABOUT = 6;
    public static final int RA_INDICATOR_SETTINGS = 7;
    public static final int RA_ORDERS_LIST = 8;
    public static final int RA_POSITIONS = 9;
    public static final int RA_POSITION_EDIT = 10;
    public static final int RA_TRADE_REPORTS = 11;
    public static final int RA_NEWS_ARTICLE = 12;
    public static final int RA_CHARTS = 13;
    public static final int RA_TV_PLAYER = 14;
    public static final int RA_PORTFOLIO = 15;
    public static final int RA_NEW_ORDER = 16;
    public static final int RA_ORDER_MARKET = 17;
    public static final int RA_ORDER_LIMIT = 18;
    public static final int RA_ORDER_STOP = 19;
    public static final int RA_GET_NEW_ACCOUNT = 20;
    public static final int RA_APPWIDGET = 21;
    public static final int RA_POSITIONS_BRIEF = 22;
    public static final int RA_TAB_HOST = 23;
    public static final int RA_PENDING_ORDER = 24;
    public static final int RA_ACCOUNTS = 25;
    public static final int RA_GET_QR_CODE = 26;
    public static final int RA_CONNECTION = 27;
    public static final int RA_ORDER_STOP_LIMIT = 28;
    public static final int RA_TICKL2FRAG_TICKCHART = 29;
    public static final int RA_TICKL2FRAG_L2 = 30;
    public static final int RA_BALANCE = 31;
    public static final int RA_BALANCE_CHART = 32;
    public static final int RA_TICKL2FRAG_L2_SIMPLE = 33;
    public static final int RA_ORDER_MARKET_SIMPLE = 34;
    public static final int RA_ALERTS_PRICE = 35;
    public static final int RA_QUICK_EXCHANGE = 36;
    public static final int RA_STRATEGY_OCO = 37;
    public static final int RA_ORDER_LINK_LIST = 38;
    public static final int RA_EXCHANGE_ALL = 39;
    public static final int RA_NEW_STRATEGY = 40;
    public static final int RA_QR_CODE_NOTICES = 41;
    public static final int RA_LOGIN_CABINET_BY_CREDS = 48;

    /**
     * Alias of LAST_OPEN_VERSION; both names yield the same preference key.
     */
    public static final String INS = LAST_OPEN_VERSION;

    /**
     * Not final: it starts as "" and initFromResources replaces it with the localized empty-value
     * string, which getEmptyValueString then returns.
     */
    public static String EMPTY = "";

    /**
     * LinkedHashMap keeps insertion order, which is the resource-array order from
     * initFromResources: INTERVALS_IND maps a period value to its index, INTERVALS_NM maps it to
     * its display title.
     */
    public static final LinkedHashMap<String, Integer> INTERVALS_IND = new LinkedHashMap();
    public static final LinkedHashMap<String, String> INTERVALS_NM = new LinkedHashMap();
    /**
     * These arrays stay null until initFromResources assigns them; INTERVALS_SIZE is indexed by
     * the same positions as INTERVALS.
     */
    public static String[] INTERVALS_NAMES = null;
    public static String[] INTERVALS;
    public static long[] INTERVALS_SIZE = null;

    /**
     * These are mutable statics; ARROW_RIGHT holds the same character as the arrow constant, and
     * getArrow picks between the two arrows by layout direction.
     */
    public static String NBSP = "\u00A0";
    public static String ARROW_LEFT = "\u2190";
    public static String ARROW_RIGHT = "\u2192";
    /**
     * Compiled once and reused; it matches one character outside the listed class, and
     * getTableName deletes every such match.
     */
    private static final Pattern CURRENCY_PATTERN = Pattern.compile("[^a-zA-Z0-9-_]");

    /**
     * Shared Application reference; getApp, setApp and isAppExist are synchronized on the class,
     * while getAppDB and getDaoDB read it without locking.
     */
    private static Application fxApp = null;

    /**
     * Strips every character that CURRENCY_PATTERN matches. For example, "EUR/USD" becomes
     * "EURUSD" and "EUR/USD.m" becomes "EURUSDm". A null input gives null and "" gives "".
     */
    public static String getTableName(String symbolID) {
        if (symbolID == null)
            return null;
        Matcher m = CURRENCY_PATTERN.matcher(symbolID);
        StringBuffer sb = new StringBuffer();
        // Each appendReplacement with "" copies the text before the match and drops the match
        // itself; appendTail then copies what follows the last match, so the loop acts as
        // replaceAll with "".
        for (boolean result = m.find(); result; result = m.find()) {
            m.appendReplacement(sb, "");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Packs each group of four bytes into one int in little-endian order.
     */
    public static int[] byteArrayToIntArray(byte[] inData) {
        // An unsigned shift by 2 divides the length by four and rounds down, so a 10-byte input
        // yields 2 ints and its last 2 bytes are ignored.
        int size = inData.length >>> 2;
        int[] ints = new int[size];
        for (int i = 0; i < size; i++) {
            // Masking each byte with 0xFF stops sign extension. For example, bytes {0x01, 0x02,
            // 0x00, 0x00} give 0x0201 = 513. A top byte of 0x80 or more makes the result negative.
            ints[i] = (inData[i << 2] & 0xFF) + ((inData[(i << 2) + 1] & 0xFF) << 8)
                    + ((inData[(i << 2) + 2] & 0xFF) << 16)
                    + ((inData[(i << 2) + 3] & 0xFF) << 24);
        }
        return ints;
    }

    /**
     * Reads the tiles-per-row value from the connection's settings and casts it to int; with no
     * connection it falls back to PREF_MW_TILES_PER_ROW_DEFAULT (2).
     */
    public static int getMWColCount(ConnectionObject co) {
        if (co != null)
            return (int) co.connectionSettings.getMwTilesPerRow().getValue();
        else
            return PREF_MW_TILES_PER_ROW_DEFAULT;
    }

    /**
     * With a null connection the value is silently dropped, and getMWColCount will keep returning
     * the default.
     */
    public static void setMWColCount(int in, ConnectionObject co) {
        if (co != null)
            co.connectionSettings.getMwTilesPerRow().setValue(in);
    }

    /**
     * Returns at once for a null app, which leaves EMPTY and the interval tables untouched.
     * Otherwise setApp runs first, so the getApp and getContext calls made later go to this
     * instance.
     */
    public static void initFromResources(Application theApp) {
        if (theApp == null)
            return;
        setApp(theApp);
        // Replaces the "" default, so getEmptyValueString returns the localized text from here on.
        EMPTY = getString(R.string.ui_empty);
        DateTimeManager.INSTANCE.updateDateTimeFormat(null);

        final Resources r = getResources();
        INTERVALS = r.getStringArray(R.array.chart_periodicity_values);
        INTERVALS_NAMES = r.getStringArray(R.array.chart_periodicity_titles);
        // Sizes come in as strings and are parsed one by one in the loop below.
        String[] ss = r.getStringArray(R.array.chart_periodicity_sizes);

        INTERVALS_SIZE = new long[ss.length];
        // The loop runs to INTERVALS.length and indexes the titles and sizes arrays at the same
        // positions, so both resource arrays must have at least as many entries. Long.decode
        // accepts decimal, 0x-hex and leading-zero octal forms. The maps are not cleared, so a
        // repeated call overwrites existing keys but keeps any old keys that are gone from the
        // arrays.
        for (int i = 0; i < INTERVALS.length; i++) {
            INTERVALS_IND.put(INTERVALS[i], i);
            INTERVALS_NM.put(INTERVALS[i], INTERVALS_NAMES[i]);
            INTERVALS_SIZE[i] = Long.decode(ss[i]);
        }
    }

    /**
     * Checks only the interfaces declared directly by the object's runtime class, not those of its
     * superclasses or inherited superinterfaces. Unlike instanceof, it therefore returns false for
     * an interface that a parent class implements. A null obj throws NullPointerException.
     */
    public static boolean implementsInterface(Object obj, Class<?> interf) {
        Class<?>[] interfaces = obj.getClass().getInterfaces();
        for (Class<?> ifce : interfaces) {
            if (ifce.equals(interf))
                return true;

        }
        return false;
    }

    public static boolean isValidEmailAddress(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\-]([\\.\\w])+[\\w]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(email).matches();
    }

    /**
     * Always returns false, whatever the device.
     */
    public static boolean isTablet() {
        return false;
    }

    /**
     * Whether screenshots of the app's windows are blocked.
     */
    public static boolean isSecurityProtect() {
        // Reads the current value of the security-protection preference on each call, so changes
        // apply the next time a caller asks.
        return SecurityGlobalPreferenceManager.INSTANCE.isSecurityProtection().getValue();
    }

    @Deprecated
    public static boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Lazily creates a bare Application when none has been set, so it never returns null;
     * isAppExist will be true from then on.
     */
    public static synchronized Application getApp() {
        if (fxApp == null)
            fxApp = new Application();
        return fxApp;
    }

    public static synchronized void setApp(Application app) {
        fxApp = app;
    }

    /**
     * Dereferences fxApp directly with no lazy creation, so setApp or getApp must have run first
     * or a NullPointerException follows; getDaoDB below has the same precondition.
     */
    public static TTDataBase getAppDB() {
        return fxApp.getAppDB();
    }

    public static TTDB getDaoDB() {
        return fxApp.getDB();
    }

    /**
     * Also true after any getApp call, because getApp fills the field itself.
     */
    public static synchronized boolean isAppExist() {
        return fxApp != null;
    }

    /**
     * @return Context
     */
    @Deprecated
    public static Context getContext() {
        // Goes through getApp, so calling this before setApp creates and installs a new
        // Application as a side effect.
        return getApp().getApplicationContext();
    }

    /**
     * @return Resources
     */
    @Deprecated
    public static Resources getResources() {
        return CommonKt.getTheResources();
    }

    @Deprecated
    public static String getString(int id, Object... args) {
        try {
            // Any exception, such as a missing resource or a bad format argument, is swallowed and
            // the literal "Error" is returned in place of the text.
            return getResources().getString(id, args);
        } catch (Exception e) {
            return "Error";
        }
    }

    @Deprecated
    public static String getString(int id) {
        // Unlike the varargs overload, this one does not catch anything, so a missing id throws to
        // the caller.
        return getResources().getString(id);
    }

    public static String getLocaleStringLocale(int resId, Locale locale) {
        // Copies the current configuration so that setting the locale does not change the app's
        // own configuration; the text is read from a throwaway context built for that locale.
        Configuration config = new Configuration(getContext().getResources().getConfiguration());
        config.setLocale(locale);
        return getContext().createConfigurationContext(config).getText(resId).toString();
    }

    /**
     * Does nothing for a null view or a view with no context. The input method manager comes from
     * the application context, while the window token comes from the view, so the view must be
     * attached for the hide to work.
     */
    public static void closeSoftInputDialog(View ed) {
        if (ed != null && ed.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(ed.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Same guard as the one-argument form, but the caller supplies the InputMethodManager hide
     * flag in place of HIDE_NOT_ALWAYS.
     */
    public static void closeSoftInputDialog(View ed, int flag) {
        if (ed != null && ed.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(ed.getWindowToken(), flag);
        }
    }

    public static void showSoftInputDialog(View ed) {
        if (ed != null && ed.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline;
            // the view normally needs focus for the request to take effect.
            imm.showSoftInput(ed, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static boolean isNetworkEnabled() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no default network, which is reported as false along with a
        // network that exists but is not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sends the user to the launcher home screen by starting the HOME category intent from the
     * Application context.
     */
    public static void gotoHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
        // context, or Android throws; CLEAR_TASK clears the target task first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getApp().startActivity(intent);
    }

    public static int compareStrings(String s1, String s2) {
        return compareStrings(s1, s2, false);
    }

    public static int compareStringsIgnoreCase(String s1, String s2) {
        return compareStrings(s1, s2, true);
    }

    /**
     * Both null compare equal. A null sorts before a non-null string: null against "abc" gives
     * -97, the negated first character code, and null against "" gives -1. Comparing the other way
     * round flips the sign. If either string is empty, the result is 0. Otherwise String.compareTo
     * or compareToIgnoreCase decides.
     */
    public static int compareStrings(String s1, String s2, boolean ignoreCase) {
        if (s1 == null && s2 == null)
            return 0;
        if (s1 == null) {
            int v = 1;
            if (s2.length() > 0)
                v = (ignoreCase) ? s2.toUpperCase().charAt(0) : s2.charAt(0);
            return -v;
        }
        if (s2 == null) {
            int v = 1;
            if (s1.length() > 0)
                v = (ignoreCase) ? s1.toUpperCase().charAt(0) : s1.charAt(0);
            return v;
        }
        if (s1.length() == 0 || s2.length() == 0)
            return 0;
        if (ignoreCase) {
            return s1.compareToIgnoreCase(s2);
        } else {
            return s1.compareTo(s2);
        }
    }

    public static String getEmptyValueString() {
        return EMPTY;
    }

    /**
     * Builds a localized order-type suffix. A zero max-visible quantity means hidden, anything
     * else means iceberg. With brackets the result looks like " (label)", without them " label".
     * It returns "" when isIceberg is false.
     */
    public static String getIcebergSuffix(boolean withBrackets, boolean isIceberg, TTDecimal maxVisibleQty) {
        String result = "";
        if (isIceberg) {
            String iceberg = "";

            String q = "";
            if (withBrackets) {
                q = " (";
                iceberg = ")";
            } else
                q = " ";
            String type = "";
            // Uses TTDecimal comparison and not equals, so a zero with a different scale still
            // counts as hidden.
            if (TTDecimal.ZERO.compareTo(maxVisibleQty) == 0)
                type = getString(R.string.ui_suffix_hidden);
            else type = getString(R.string.ui_suffix_iceberg);
            result = String.format("%s%s%s", q, type, iceberg);
        }
        return result;
    }


    /**
     * Same shape as getIcebergSuffix, but it uses fixed English words so that log text does not
     * depend on the current language.
     */
    public static String getIcebergSuffixLog(boolean withBrackets, boolean isIceberg, TTDecimal maxVisibleQty) {
        String result = "";
        if (isIceberg) {
            String iceberg = "";

            String q = "";
            if (withBrackets) {
                q = " (";
                iceberg = ")";
            } else
                q = " ";
            String type = "";
            if (TTDecimal.ZERO.compareTo(maxVisibleQty) == 0)
                type = "HIDDEN";
            else type = "ICEBERG";
            result = String.format("%s%s%s", q, type, iceberg);
        }
        return result;
    }

    // Journal event types: hidden order or iceberg order
    public static int getIcebergJournalTypeSuffix(TTDecimal maxVisibleQty) {
        // Zero visible quantity selects the hidden-order event code and any other value the
        // iceberg one, which matches the label choice in getIcebergSuffix.
        if (TTDecimal.ZERO.compareTo(maxVisibleQty) == 0)
            return 89;
        else return 60;
    }

    public static String getIcebergSuffix(boolean isBrackets, TTDecimal maxVisibleQty) {
        // A null quantity or a null inner value yields ""; any other quantity is treated as an
        // iceberg order, so the zero test alone picks hidden or iceberg.
        if (maxVisibleQty == null || maxVisibleQty.value == null)
            return "";
        else return getIcebergSuffix(isBrackets, true, maxVisibleQty);
    }

    public static String getIcebergSuffixLog(boolean isBrackets, TTDecimal maxVisibleQty) {
        // Same null guard as the localized overload, delegating to the fixed-English variant.
        if (maxVisibleQty == null || maxVisibleQty.value == null)
            return "";
        else return getIcebergSuffixLog(isBrackets, true, maxVisibleQty);
    }

    @Deprecated
    public static Drawable getDrawable(int resId) {
        // Resolves the drawable against the application context's theme, so any theme attributes
        // come from the app theme and not from a particular activity; getColor and
        // getColorStateList below do the same.
        return getResources().getDrawable(resId, getContext().getTheme());
    }

    @Deprecated
    public static int getColor(int resId) {
        return getResources().getColor(resId, getContext().getTheme());
    }

    @Deprecated
    public static ColorStateList getColorStateList(int resId) {
        return getResources().getColorStateList(resId, getContext().getTheme());
    }

    @Deprecated
    public static int getRaiseColor(boolean raised) {
        // true selects the raise colour resource and false the drop colour.
        return getColor(raised ? R.color.tt_raise : R.color.tt_drop);
    }

    /**
     * Starts from a fallback literal and replaces it with the installed package's versionName. A
     * NameNotFoundException is reported to analytics and the fallback is returned.
     */
    public static String getAppVersion() {
        String result = "4.12";
        try {
            result = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AnalyticsTracker.logProcessedException(e);
        }
        return result;
    }

    public static void setLotLabelVisibility(View view, int lotLabelResID) {
        // Looks the label up by id inside the given view, then applies the shared visibility rule;
        // a null container or a missing child is ignored.
        if (view != null)
            setLotLabelVisibility(view.findViewById(lotLabelResID));
    }

    public static void setLotLabelVisibility(View volumeLabelView) {
        if (volumeLabelView != null) {
            // GONE rather than INVISIBLE, so a hidden lot label frees its layout space.
            volumeLabelView.setVisibility(Application.isSetShowVolumeInLots() ? View.VISIBLE : View.GONE);
        }
    }

    public static boolean isIgnoreLInGross() {
        return (boolean) DebugGlobalPreference.INSTANCE.isIgnoreLGross().getValue();
    }

    public static boolean isBalancePieChart() {
        return (boolean) GlobalPreferenceManager.INSTANCE.isBalancePie().getValue();
    }

    /**
     * Toggles the stored pie-chart flag by writing back the negation of its current value.
     */
    public static void reversBalancePieChart() {
        GlobalPreferenceManager.INSTANCE.isBalancePie().setValue(!isBalancePieChart());

    }

    public static boolean isIgnoreLInNet() {
        return (boolean) DebugGlobalPreference.INSTANCE.isIgnoreLNet().getValue();
    }

    public static void setShowAlertAdditionalTrading(boolean showFlag) {
        GlobalPreferenceManager.INSTANCE.getShowAlertAdditionalTradingSession().setValue(showFlag);
    }

    public static StringBuilder getMailText(final LogItem element) {
        // The body is built in this order: intro text, category label with the component name,
        // account label with the account, a blank line, and then the event details.
        StringBuilder text = new StringBuilder(getString(R.string.mail_pre_event));
        text.append(getString(R.string.ui_category));
        text.append(AppComponent.getComponentName(element.getLogComponent()));
        text.append(" \n");
        text.append(getString(R.string.ui_account_label));
        text.append(" ");
        text.append(element.getAccAccount());
        text.append(" \n\n");

        // getEventText appends the event details into the same builder; the builder is returned so
        // that callers can keep appending.
        TTDataBase.Companion.getEventText(element, text);
        return text;
    }

    /**
     * Rebuilds the colour from its red, green and blue bytes only, and Color.rgb sets alpha to
     * 0xFF. For example, 0x80123456 becomes 0xFF123456. The result is a boxed Integer.
     */
    public static Integer rebuildColor(int color) {
        return Color.rgb((color & R_MASK) >> 16, (color & G_MASK) >> 8, color & B_MASK);
    }

    public static void copyToClipboard(String text) {
        // Passes 0 as the toast resource, but with isShowToast false that id is never resolved.
        copyToClipboard(text, 0, false);
    }

    @Deprecated(since = "")
    public static boolean isLocaleRTL() {
        // Uses the locale stored on the Application, not the device default, to decide
        // right-to-left layout.
        return TextUtils.getLayoutDirectionFromLocale(getApp().appLocale) == View.LAYOUT_DIRECTION_RTL;
    }

    public static void copyToClipboard(String text, int toastText) {
        // Shows a short toast with the given string resource after a successful copy.
        copyToClipboard(text, toastText, true);
    }

    private static void copyToClipboard(String text, int toastText, boolean isShowToast) {
        ClipboardManager clipboard = (ClipboardManager) getApp().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, nothing is copied and no toast is shown.
        if (clipboard != null) {
            // The copied text also serves as the clip's descriptive label.
            ClipData clipData = ClipData.newPlainText(text, text);
            clipboard.setPrimaryClip(clipData);
            if (isShowToast)
                CommonKt.showToast(CommonKt.theString(toastText), Toast.LENGTH_SHORT);
        }
    }

    //viewPagerAdapter RTL manipulations
    public static void modifyViewPagerListForRTL(List<?> source) {
        // Reverses the caller's list in place, so it must be mutable; calling twice under an RTL
        // locale restores the original order.
        if (isLocaleRTL())
            Collections.reverse(source);
    }

    public static void clearWebViewData(WebView view) {
        // Clears stored form data and turns off saving of passwords and form data for this
        // WebView; page cache and cookies are not touched here.
        view.clearFormData();
        view.getSettings().setSavePassword(false);
        view.getSettings().setSaveFormData(false);
    }

    public static int getSymbolMWLimit() {
        // Reads the limit from the debug preference holder and narrows it to int.
        return (int) DebugGlobalPreference.INSTANCE.getSymbolMWLimit().getValue();
    }

    public static String getSlippageUnit(boolean isShowInPips) {
        // In pips mode it returns the lowercased "points" label, using the app locale, when
        // isShowInPips is true, and "" otherwise. In percent mode it always returns "%", whatever
        // the argument.
        if (GlobalPreferenceManager.INSTANCE.isSlippageInPips())
            return (isShowInPips ? getString(R.string.ui_swap_type_points).toLowerCase(getApp().appLocale) : "");
        else
            return "%";
    }

    // Journal event types: slippage unit in points or in percent
    public static int getSlippageUnitTypeJournal() {
        // Uses the same pips test as getSlippageUnit, so the journal code and the displayed unit
        // stay in step.
        if (GlobalPreferenceManager.INSTANCE.isSlippageInPips())
            return 138;
        else
            return 139;
    }

    /**
     * Assembles label + optional " (unit)" + optional colon. For example, with control off, unit
     * on and colon on in percent mode, the result is the default label followed by " (%)" and ":".
     */
    public static String getSlippageLabel(boolean isSlippageControl, boolean addUnit, boolean showColon) {
        String colon = showColon ? ":" : "";
        // Always asks getSlippageUnit for the shown form, so in pips mode the unit text is the
        // points label.
        String unit = addUnit ? String.format(Locale.CANADA, " (%s)", getSlippageUnit(true)) : "";
        int idUI = R.string.ui_slippage_default;
        // The default label is chosen only when showColon is true and isSlippageControl is false;
        // every other combination gets the control camel-case label.
        if (showColon && !isSlippageControl)
            idUI = R.string.ui_slippage_default;
        else
            idUI = R.string.ui_slippage_control_camel_case;

        // Locale.CANADA pins the formatting locale, though only %s conversions are used here, so
        // the output is plain concatenation.
        return String.format(Locale.CANADA, "%s%s%s", getString(idUI), unit, colon);
    }

    /**
     * Same label rules as getSlippageLabel, but the unit is always "%" whatever the pips setting.
     */
    public static String getSlippageLabelPercent(boolean isSlippageControl, boolean addUnit, boolean showColon) {
        String colon = showColon ? ":" : "";
        String unit = addUnit ? String.format(Locale.CANADA, " (%s)", "%") : "";
        int idUI = R.string.ui_slippage_default;
        if (showColon && !isSlippageControl)
            idUI = R.string.ui_slippage_default;
        else
            idUI = R.string.ui_slippage_control_camel_case;

        return String.format(Locale.CANADA, "%s%s%s", getString(idUI), unit, colon);
    }

    public static String trimStringLR(String str) {
        // Removes leading and trailing characters matched by \s, which by default means space,
        // tab, newline, vertical tab, form feed and carriage return. For example, "  ab \n"
        // becomes "ab". Null is passed back as null.
        return (str == null) ? null : str.replaceAll("^\\s+|\\s+$", "");
    }

    /**
     * Looks the period up in the tables filled by initFromResources. An unknown name, or any name
     * before that initialisation, yields 1 rather than an error.
     */
    public static long getPeriodicitySizeMS(final String periodName) {
        Integer index = INTERVALS_IND.get(periodName);
        return (index == null) ? 1 : FxAppHelper.INTERVALS_SIZE[index];
    }

    public static long getTimeStampDaysAgo(final int aDays) {
        // Steps back aDays × 86,400,000 ms from now, so aDays = 1 subtracts 86,400,000, and
        // DateTime.startDayTime is applied to that instant.
        return DateTime.startDayTime(System.currentTimeMillis() - aDays * 24 * 60 * 60 * 1000L);
    }

    public static String getArrow() {
        // Returns the left arrow under a right-to-left app locale and the right arrow otherwise,
        // so a rate description reads in layout order.
        if (FxAppHelper.isLocaleRTL())
            return ARROW_LEFT;
        return ARROW_RIGHT;
    }

    /**
     * Converts a JSONObject into nested HashMaps and Lists. The JSONObject.NULL sentinel gives an
     * empty map instead of a conversion.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> retMap = new HashMap<String, Object>();

        // The identity comparison with JSONObject.NULL catches only that sentinel; any real object
        // goes through toMap.
        if (json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    /**
     * Walks every key; nested arrays become Lists and nested objects become Maps, recursively.
     * Other values, including the JSON null sentinel, are stored exactly as get returns them.
     * HashMap does not keep the JSON key order.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Mirror of toMap for arrays: it keeps element order and recursively converts nested arrays
     * and objects, so mixed nesting like [ {"a": [1]} ] becomes a List holding a Map holding a
     * List.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

}

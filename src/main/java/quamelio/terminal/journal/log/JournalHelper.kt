/*
 * Turns numeric journal message codes into Android string resource ids. Each code is an Int
 * constant on JournalHelper, and the private map links a code to a Pair of two resource ids. In
 * most pairs the first id names a log_, ui_ or sublog_ resource and the second a devlog_ resource.
 * getStringId looks up a code and uses the raw flag to choose which half of the pair to return. It
 * falls back to R.string.ui_empty for any code the map lacks. getMap hands out that same map so
 * callers can walk every entry, and nothing here changes the map after it is built.
 */
package quamelio.terminal.journal.log

import fxopen.mobile.trader.R

/**
 * Being a Kotlin object, there is one instance, and its map is built when the object is first
 * initialized. The const vals are compile-time constants inlined at each use site, so reading a
 * code alone does not initialize the object; the first call to getStringId or getMap does.
 */
object JournalHelper {

    /**
     * Codes are plain Ints used as keys of map, so each value must be distinct. mapOf keeps only
     * the last pair for a repeated key, so a duplicate value would silently replace an earlier
     * entry. The map entries from ACCOUNT_CHANGE_NAME through WIDGET_UPDATE_OPTIONS each pair a
     * log_ resource with a devlog_ resource.
     */
    const val ACCOUNT_CHANGE_NAME = 1
    const val ACCOUNT_CHANGE_PASSWORD = 2
    const val ACCOUNT_CLEAR_ALL_PASSWORDS = 3
    const val ACCOUNT_CLEAR_PASSWORD = 4
    const val ACCOUNT_REMOVE_ALL_FROM_LIST = 5
    const val ACCOUNT_REMOVE_FROM_LIST = 6
    const val APPLICATION_CLOSED = 7
    const val APPLICATION_START = 8
    const val CLOSE_BY = 9
    const val CLOSE_BY_INFO = 10
    const val CLOSE_POSITION = 11
    const val CLOSE_POSITIONS = 12
    const val CLOSE_POSITION_INFO = 13
    const val DB_CLEAR = 14
    const val DB_DROP = 15
    const val DB_EXCEPTION = 16
    const val DB_GET_HISTORY = 17
    const val DELETE_ORDER = 18
    const val DELETE_ORDERS = 19
    const val DELETE_ORDER_INFO = 20
    const val DISCONNECT = 21
    const val ERROR_CONNECTING_TO = 22
    const val FIREBASE_PUSH_ERROR = 23
    const val GO_TO_OFFLINE = 24
    const val GO_TO_ONLINE = 25
    const val LOCALE_WAS_CHANGED = 26
    const val LOGIN_CERT_EXP = 27
    const val LOGIN_DIFFERENT_ADDR = 28
    const val LOGIN_NO_CERT = 29
    const val LOGIN_SUCCESS = 30
    const val MARKET_SLIPPAGE_ORDER_CREATION_REQUEST = 31
    const val MODIFICATION_REQUEST = 32
    const val MODULE_EXCEPTION = 33
    const val MODULE_WARNING = 34
    const val NOTIFICATION_BALANCE = 35
    const val NOTIFICATION_MARGIN_CALL = 36
    const val NOTIFICATION_MARGIN_CALL_REVOCATION = 37
    const val NOTIFICATION_STOP_OUT = 38
    const val PARTIAL_CLOSE_REQUEST = 39
    const val PENDING_ORDER_CREATION_REQUEST = 40
    const val PUSH_RECEIVED = 41
    const val REGISTRATION_SUCCESS = 42
    const val REGISTRATION_SUCCESS_CASH = 43
    const val REVERSE_POSITION = 44
    const val REVERSE_POSITIONS = 45
    const val REVERSE_POSITION_INFO = 46
    const val STOP_LIMIT_PENDING_ORDER_CREATION_REQUEST = 47
    const val TRADE_IN_OFFLINE = 48
    const val WIDGET_CHANGE_SYMBOL = 49
    const val WIDGET_DELETED = 50
    const val WIDGET_UPDATE_OPTIONS = 51
    /**
     * Unlike the codes listed before it, LOGOUT's non-raw id is R.string.ui_logout rather than a
     * log_ resource, while its raw id is R.string.devlog_logout.
     */
    const val LOGOUT = 52
    const val NOTIFICATION_CONFIG_UPDATE = 53
    /**
     * From STOP_PRICE onward, most non-raw ids are ui_ label resources, such as
     * ui_stop_price_label here, paired with a devlog_ counterpart.
     */
    const val STOP_PRICE = 54
    const val ORDER_PRICE = 55
    const val LIMIT_PRICE = 56
    /**
     * STOP_LOSS breaks the sequence: it is 155, not 57, while VOLUME continues the run at 57.
     * Since 155 lies above the sequential top of 154, a new code must avoid both ranges; 156 is
     * the lowest free value.
     */
    const val STOP_LOSS = 155
    const val VOLUME = 57
    const val LOT = 58
    /**
     * The map gives R.string.devlog_take_profit for both halves, so getStringId returns the same
     * id for TAKE_PROFIT whether raw is true or false.
     */
    const val TAKE_PROFIT = 59
    const val ICEBERG = 60
    const val EXPIRATION_TIME = 61
    /**
     * GTC, GTD and IOC map both halves to one ui_ resource, so the raw flag makes no difference
     * for them. IOC_LIMIT has separate ui_ and devlog_ ids.
     */
    const val GTC = 62
    const val GTD = 63
    const val IOC = 64
    const val IOC_LIMIT = 65
    const val COMMENT = 66
    const val COPYRIGHT = 67
    /**
     * Every SUBLOG_TYPE_* code maps both halves to the same sublog_ resource, so raw never changes
     * the result for them. The family is not contiguous: ZERO to THREE are 68 to 71, the _NL forms
     * are 72 to 75, FOUR and FOUR_NL are 87 and 88, the _NL_START forms are 109 to 112, FIVE and
     * SIX are 128 and 129, and SEVEN is 136. A range check on code values would miss some of them.
     */
    const val SUBLOG_TYPE_ZERO = 68
    const val SUBLOG_TYPE_ONE = 69
    const val SUBLOG_TYPE_TWO = 70
    const val SUBLOG_TYPE_THREE = 71
    const val SUBLOG_TYPE_ZERO_NL = 72
    const val SUBLOG_TYPE_ONE_NL = 73
    const val SUBLOG_TYPE_TWO_NL = 74
    const val SUBLOG_TYPE_THREE_NL = 75
    /**
     * EMPTY maps both halves to R.string.ui_empty, the same id as the fallback. For example,
     * getStringId(EMPTY, true) and getStringId(999, true) both yield R.string.ui_empty.
     */
    const val EMPTY = 76
    /**
     * POSITION and POSITION_FULL share R.string.ui_position as their non-raw id, so only raw
     * lookups tell them apart. MARKET, LIMIT and STOP_LIMIT differ from their _FULL forms in both
     * halves. STOP and STOP_FULL share R.string.devlog_stop_order as their raw id, so only non-raw
     * lookups tell them apart.
     */
    const val POSITION = 77
    const val POSITION_FULL = 78
    const val MARKET = 79
    const val MARKET_FULL = 80
    const val LIMIT = 81
    const val LIMIT_FULL = 82
    const val STOP = 83
    const val STOP_FULL = 84
    const val STOP_LIMIT = 85
    const val STOP_LIMIT_FULL = 86
    const val SUBLOG_TYPE_FOUR = 87
    const val SUBLOG_TYPE_FOUR_NL = 88
    /**
     * HIDDEN resolves to R.string.ui_suffix_hidden when raw is false and to R.string.devlog_hidden
     * when raw is true.
     */
    const val HIDDEN = 89
    /**
     * ID maps both halves to R.string.ui_log_order_id_label, so the raw flag has no effect on it.
     */
    const val ID = 90
    /**
     * Codes 91 to 105 each pair a ui_ resource with a devlog_ resource. PARTIALLY_EXECUTED, whose
     * value is 144, follows the same pattern and is listed among them in the map.
     */
    const val OPENED = 91
    /**
     * MODIFIED_POSITION and MODIFIED_ORDER (135) share R.string.devlog_modified as their raw id.
     * Their non-raw ids differ: ui_position_modified and ui_order_modified.
     */
    const val MODIFIED_POSITION = 92
    const val REJECTED_MODIFICATION = 93
    const val PARTIALLY_CLOSED = 94
    const val PLACED = 95
    const val PENDING_MODIFICATION = 96
    const val CLOSED = 97
    const val PENDING_CLOSE = 98
    const val CANCELED = 99
    const val PENDING_CANCELLATION = 100
    const val REJECTED = 101
    const val EXPIRED = 102
    const val EXECUTED = 103
    const val ORDER_ACTIVATED = 104
    const val NEW = 105
    const val TIME = 106
    /**
     * REMAINING_VOLUME uses R.string.devlog_leftover_volume_label for both halves, so raw and
     * non-raw lookups return the same id.
     */
    const val REMAINING_VOLUME = 107
    const val CUMUL_COLUME = 108
    /**
     * The _NL_START variants, like the other SUBLOG_TYPE codes, map both halves to one sublog_
     * resource.
     */
    const val SUBLOG_TYPE_ZERO_NL_START = 109
    const val SUBLOG_TYPE_ONE_NL_START = 110
    const val SUBLOG_TYPE_TWO_NL_START = 111
    const val SUBLOG_TYPE_THREE_NL_START = 112
    const val PRICE = 113
    /**
     * NEW_LINE resolves to R.string.sublog_new_line whichever value raw has.
     */
    const val NEW_LINE = 114
    const val LAST_PRICE = 115
    const val AVERAGE_PRICE = 116
    const val ASSET_X = 117
    const val ASSET_Y = 118
    /**
     * PLUS and MINUS map both halves to their own sublog_ resource, so the raw flag is irrelevant
     * for them.
     */
    const val PLUS = 119
    const val MINUS = 120
    /**
     * ROW is 121, but its entry sits after PERCENT (139) in the map. Code values therefore do not
     * predict where an entry appears when iterating getMap().
     */
    const val ROW = 121
    const val ORDER_CREATED = 122
    const val ORDER_MODIFIED = 123
    const val FILL_PRICE = 124
    const val REQUESTED_PRICE = 125
    /**
     * SELL and BUY each map both halves to one ui_ resource, so the raw flag changes nothing for
     * them.
     */
    const val SELL = 126
    const val BUY = 127
    const val SUBLOG_TYPE_FIVE = 128
    const val SUBLOG_TYPE_SIX = 129
    /**
     * UNKNOWN has real entries, ui_unknown and devlog_unknown. It does not resolve to the ui_empty
     * fallback that unmapped codes get.
     */
    const val UNKNOWN = 130
    /**
     * The reject codes 131 to 134 pair a msg_ resource for non-raw lookups with a devlog_msg_
     * resource for raw ones.
     */
    const val REQUEST_CANCELED = 131
    const val INTERNAL_SERVER_ERROR = 132
    const val THROTTLING_LIMITS = 133
    const val OTHER_REJECT_REASON = 134
    const val MODIFIED_ORDER = 135
    const val SUBLOG_TYPE_SEVEN = 136
    const val SLIPPAGE = 137
    const val POINTS = 138
    const val PERCENT = 139
    const val PROFIT_LOSS = 140
    const val SWAP = 141
    /**
     * ALERTS_REQUEST uses one resource for both halves, so getStringId returns the same id for
     * either raw value.
     */
    const val ALERTS_REQUEST = 142
    const val UNLINK_OCO_ORDER = 143
    /**
     * PARTIALLY_EXECUTED is numbered 144, far from PARTIALLY_CLOSED (94), yet its map entry comes
     * right after PARTIALLY_CLOSED's.
     */
    const val PARTIALLY_EXECUTED = 144
    const val PUSH_DISABLE_FOR_ACCOUNT = 145
    /**
     * IMPORTED_CHART_PRESETS maps both halves to R.string.preset_imported.
     */
    const val IMPORTED_CHART_PRESETS = 146
    const val CABINET_ERROR = 147
    const val CABINET_SUCCESS = 148
    /**
     * Strategy codes run from 149 to 154, each with distinct non-raw and raw ids. In the map,
     * STRATEGY_OTA (153) is listed before STRATEGY_LADDER (152), so iteration order differs from
     * numeric order here too.
     */
    const val STRATEGY_OPERATION = 149
    const val STRATEGY_TYPE = 150
    const val STRATEGY_OCO = 151
    const val STRATEGY_LADDER = 152
    const val STRATEGY_OTA = 153
    const val STRATEGY_OBD = 154

    /**
     * Pair.first is the non-raw resource id and Pair.second is the raw one; getStringId depends on
     * this order. mapOf with several pairs keeps insertion order, so iterating this map follows
     * the order of the listing below, not the order of code values. A code with no entry here
     * falls back to R.string.ui_empty in getStringId.
     */
    private val map: Map<Int, Pair<Int,Int>> = mapOf(
        ACCOUNT_CHANGE_NAME to Pair(R.string.log_account_change_name, R.string.devlog_account_change_name),
        ACCOUNT_CHANGE_PASSWORD to Pair(R.string.log_account_change_password, R.string.devlog_account_change_password),
        ACCOUNT_CLEAR_ALL_PASSWORDS to Pair(R.string.log_account_clear_all_passwords, R.string.devlog_account_clear_all_passwords),
            ACCOUNT_CLEAR_PASSWORD to Pair(R.string.log_account_clear_password, R.string.devlog_account_clear_password),
        ACCOUNT_REMOVE_ALL_FROM_LIST to Pair(R.string.log_account_remove_all_from_list, R.string.devlog_account_remove_all_from_list),
        ACCOUNT_REMOVE_FROM_LIST to Pair(R.string.log_account_remove_from_list, R.string.devlog_account_remove_from_list),
        APPLICATION_CLOSED to Pair(R.string.log_application_closed, R.string.devlog_application_closed),
        APPLICATION_START to Pair(R.string.log_application_start, R.string.devlog_application_start),
        CLOSE_BY_INFO to Pair(R.string.log_close_by_info, R.string.devlog_close_by_info),
        CLOSE_POSITION to Pair(R.string.log_close_position, R.string.devlog_close_position),
        CLOSE_POSITIONS to Pair(R.string.log_close_positions, R.string.devlog_close_positions),
        CLOSE_POSITION_INFO to Pair(R.string.log_close_position_info, R.string.devlog_close_position_info),
        DB_CLEAR to Pair(R.string.log_db_clear, R.string.devlog_db_clear),
        DB_DROP to Pair(R.string.log_db_drop, R.string.devlog_db_drop),
        DB_EXCEPTION to Pair(R.string.log_db_exception, R.string.devlog_db_exception),
        DB_GET_HISTORY to Pair(R.string.log_db_get_history, R.string.devlog_db_get_history),
        DELETE_ORDER to Pair(R.string.log_delete_order, R.string.devlog_delete_order),
        DELETE_ORDERS to Pair(R.string.log_delete_orders, R.string.devlog_delete_orders),
        DELETE_ORDER_INFO to Pair(R.string.log_delete_order_info, R.string.devlog_delete_order_info),
        DISCONNECT to Pair(R.string.log_disconnect, R.string.devlog_disconnect),
        ERROR_CONNECTING_TO to Pair(R.string.log_error_connecting_to, R.string.devlog_error_connecting_to),
        FIREBASE_PUSH_ERROR to Pair(R.string.log_firebase_push_error, R.string.devlog_firebase_error),
        GO_TO_OFFLINE to Pair(R.string.log_go_to_offline, R.string.devlog_go_to_offline),
        GO_TO_ONLINE to Pair(R.string.log_go_to_online, R.string.devlog_go_to_online),
        LOCALE_WAS_CHANGED to Pair(R.string.log_locale_was_changed, R.string.devlog_locale_was_changed),
        LOGIN_CERT_EXP to Pair(R.string.log_login_cert_exp, R.string.devlog_login_cert_exp),
        LOGIN_DIFFERENT_ADDR to Pair(R.string.log_login_different_addr, R.string.devlog_login_different_addr),
        LOGIN_NO_CERT to Pair(R.string.log_login_no_cert, R.string.devlog_login_no_cert),
        LOGIN_SUCCESS to Pair(R.string.log_login_success, R.string.devlog_login_success),
        MARKET_SLIPPAGE_ORDER_CREATION_REQUEST to Pair(R.string.log_market_slippage_order_creation_request, R.string.devlog_market_slippage_order_creation_request),
        MODIFICATION_REQUEST to Pair(R.string.log_modification_request, R.string.devlog_modification_request),
        MODULE_EXCEPTION to Pair(R.string.log_module_exception, R.string.devlog_module_exception),
        MODULE_WARNING to Pair(R.string.log_module_warning, R.string.devlog_module_warning),
        NOTIFICATION_BALANCE to Pair(R.string.log_notification_balance, R.string.devlog_notification_balance),
        NOTIFICATION_MARGIN_CALL to Pair(R.string.log_notification_margin_call, R.string.devlog_notification_margin_call),
        NOTIFICATION_MARGIN_CALL_REVOCATION to Pair(R.string.log_notification_margin_call_revocation, R.string.devlog_notification_margin_call_revocation),
        NOTIFICATION_STOP_OUT to Pair(R.string.log_notification_stop_out, R.string.devlog_notification_stop_out),
        PARTIAL_CLOSE_REQUEST to Pair(R.string.log_partial_close_request, R.string.devlog_partial_close_request),
        PENDING_ORDER_CREATION_REQUEST to Pair(R.string.log_pending_order_creation_request, R.string.devlog_pending_order_creation_request),
        PUSH_RECEIVED to Pair(R.string.log_push_received, R.string.devlog_push_received),
        REGISTRATION_SUCCESS to Pair(R.string.log_registration_success, R.string.devlog_registration_success),
        REGISTRATION_SUCCESS_CASH to Pair(R.string.log_registration_success_cash, R.string.devlog_registration_success_cash),
        REVERSE_POSITION to Pair(R.string.log_reverse_position, R.string.devlog_reverse_position),
        REVERSE_POSITIONS to Pair(R.string.log_reverse_positions, R.string.devlog_reverse_positions),
        REVERSE_POSITION_INFO to Pair(R.string.log_reverse_position_info, R.string.devlog_reverse_position_info),
        STOP_LIMIT_PENDING_ORDER_CREATION_REQUEST to Pair(R.string.log_stop_limit_pending_order_creation_request, R.string.devlog_stop_limit_pending_order_creation_request),
        TRADE_IN_OFFLINE to Pair(R.string.log_trade_in_offline, R.string.devlog_trade_in_offline),
        WIDGET_CHANGE_SYMBOL to Pair(R.string.log_wiget_change_symbol, R.string.devlog_wiget_change_symbol),
        WIDGET_DELETED to Pair(R.string.log_wiget_deleted, R.string.devlog_wiget_deleted),
        WIDGET_UPDATE_OPTIONS to Pair(R.string.log_wiget_update_options, R.string.devlog_wiget_update_options),
        LOGOUT to Pair(R.string.ui_logout, R.string.devlog_logout),
        NOTIFICATION_CONFIG_UPDATE to Pair(R.string.log_notification_config_update, R.string.devlog_notification_config_update),
        STOP_PRICE to Pair(R.string.ui_stop_price_label, R.string.devlog_stop_price),
        ORDER_PRICE to Pair(R.string.ui_order_price_label, R.string.devlog_order_price),
        LIMIT_PRICE to Pair(R.string.ui_limit_price_label, R.string.devlog_limit_price),
        STOP_LOSS to Pair(R.string.ui_stop_loss_label, R.string.devlog_stop_loss),
        VOLUME to Pair(R.string.ui_volume_label, R.string.devlog_volume),
        LOT to Pair(R.string.ui_lot, R.string.devlog_lot),
        TAKE_PROFIT to Pair(R.string.devlog_take_profit, R.string.devlog_take_profit),
        ICEBERG to Pair(R.string.ui_iceberg_label, R.string.devlog_iceberg),
        EXPIRATION_TIME to Pair(R.string.ui_expiration_label, R.string.devlog_expiration_with_time),
        GTC to Pair(R.string.ui_GTC, R.string.ui_GTC),
        GTD to Pair(R.string.ui_GTD, R.string.ui_GTD),
        IOC to Pair(R.string.ui_IOC, R.string.ui_IOC),
        IOC_LIMIT to Pair(R.string.ui_ioc_limit_order, R.string.devlog_ioc_limit_order),
        COMMENT to Pair(R.string.ui_comment_label, R.string.devlog_comment),
        COPYRIGHT to Pair(R.string.app_copyright, R.string.ui_empty),
        SUBLOG_TYPE_ZERO to Pair(R.string.sublog_type_zero, R.string.sublog_type_zero),
        SUBLOG_TYPE_ONE to Pair(R.string.sublog_type_one, R.string.sublog_type_one),
        SUBLOG_TYPE_TWO to Pair(R.string.sublog_type_two, R.string.sublog_type_two),
        SUBLOG_TYPE_THREE to Pair(R.string.sublog_type_three, R.string.sublog_type_three),
        SUBLOG_TYPE_ZERO_NL to Pair(R.string.sublog_type_zero_nl, R.string.sublog_type_zero_nl),
        SUBLOG_TYPE_ONE_NL to Pair(R.string.sublog_type_one_nl, R.string.sublog_type_one_nl),
        SUBLOG_TYPE_TWO_NL to Pair(R.string.sublog_type_two_nl, R.string.sublog_type_two_nl),
        SUBLOG_TYPE_THREE_NL to Pair(R.string.sublog_type_three_nl, R.string.sublog_type_three_nl),
        EMPTY to Pair(R.string.ui_empty, R.string.ui_empty),
        POSITION to Pair(R.string.ui_position, R.string.devlog_position),
        POSITION_FULL to Pair(R.string.ui_position, R.string.devlog_position_full),
        MARKET to Pair(R.string.ui_market, R.string.devlog_market_order),
        MARKET_FULL to Pair(R.string.ui_market_order, R.string.devlog_market_order_full),
        LIMIT to Pair(R.string.ui_limit, R.string.devlog_limit_order),
        LIMIT_FULL to Pair(R.string.ui_limit_order, R.string.devlog_limit_order_full),
        STOP to Pair(R.string.ui_stop, R.string.devlog_stop_order),
        STOP_FULL to Pair(R.string.ui_stop_order, R.string.devlog_stop_order),
        STOP_LIMIT to Pair(R.string.ui_stop_limit, R.string.devlog_stop_limit_order),
        STOP_LIMIT_FULL to Pair(R.string.ui_stop_limit_order, R.string.devlog_stop_limit_order_full),
        SUBLOG_TYPE_FOUR to Pair(R.string.sublog_type_four, R.string.sublog_type_four),
        SUBLOG_TYPE_FOUR_NL to Pair(R.string.sublog_type_four_nl, R.string.sublog_type_four_nl),
        HIDDEN to Pair(R.string.ui_suffix_hidden, R.string.devlog_hidden),
        ID to Pair(R.string.ui_log_order_id_label, R.string.ui_log_order_id_label),
        OPENED to Pair(R.string.ui_opened, R.string.devlog_opened),
        MODIFIED_POSITION to Pair(R.string.ui_position_modified, R.string.devlog_modified),
        REJECTED_MODIFICATION to Pair(R.string.ui_rejected_modification, R.string.devlog_rejected_modification),
        PARTIALLY_CLOSED to Pair(R.string.ui_partially_closed, R.string.devlog_partially_closed),
        PARTIALLY_EXECUTED to Pair(R.string.ui_partially_executed, R.string.devlog_partially_executed),
        PLACED to Pair(R.string.ui_placed, R.string.devlog_placed),
        PENDING_MODIFICATION to Pair(R.string.ui_pending_modification, R.string.devlog_pending_modification),
        CLOSED to Pair(R.string.ui_closed, R.string.devlog_closed),
        PENDING_CLOSE to Pair(R.string.ui_pending_close, R.string.devlog_pending_close),
        CANCELED to Pair(R.string.ui_canceled, R.string.devlog_canceled),
        PENDING_CANCELLATION to Pair(R.string.ui_pending_cancel, R.string.devlog_pending_cancel),
        REJECTED to Pair(R.string.ui_rejected, R.string.devlog_rejected),
        EXPIRED to Pair(R.string.ui_expired, R.string.devlog_expired),
        EXECUTED to Pair(R.string.ui_executed, R.string.devlog_executed),
        ORDER_ACTIVATED to Pair(R.string.ui_order_activated, R.string.devlog_order_activated),
        NEW to Pair(R.string.ui_new, R.string.devlog_new),
        TIME to Pair(R.string.ui_time_label, R.string.devlog_time_label),
        REMAINING_VOLUME to Pair(R.string.devlog_leftover_volume_label, R.string.devlog_leftover_volume_label),
        CUMUL_COLUME to Pair(R.string.ui_cumul_volume_label, R.string.devlog_cumul_volume_label),
        SUBLOG_TYPE_ZERO_NL_START to Pair(R.string.sublog_type_zero_nl_start, R.string.sublog_type_zero_nl_start),
        SUBLOG_TYPE_ONE_NL_START to Pair(R.string.sublog_type_one_nl_start, R.string.sublog_type_one_nl_start),
        SUBLOG_TYPE_TWO_NL_START to Pair(R.string.sublog_type_two_nl_start, R.string.sublog_type_two_nl_start),
        SUBLOG_TYPE_THREE_NL_START to Pair(R.string.sublog_type_three_nl_start, R.string.sublog_type_three_nl_start),
        PRICE to Pair(R.string.ui_price_label, R.string.devlog_price_label),
        NEW_LINE to Pair(R.string.sublog_new_line, R.string.sublog_new_line),
        LAST_PRICE to Pair(R.string.ui_last_price_label, R.string.devlog_last_price_label),
        AVERAGE_PRICE to Pair(R.string.ui_avg_price_label, R.string.devlog_avg_price_label),
        ASSET_X to Pair(R.string.ui_asset_1_label, R.string.devlog_asset_1_label),
        ASSET_Y to Pair(R.string.ui_asset_2_label, R.string.devlog_asset_2_label),
        PLUS to Pair(R.string.sublog_plus, R.string.sublog_plus),
        MINUS to Pair(R.string.sublog_minus, R.string.sublog_minus),
        ORDER_CREATED to Pair(R.string.ui_ord_created_label, R.string.devlog_ord_created_label),
        ORDER_MODIFIED to Pair(R.string.ui_ord_modified_label, R.string.devlog_ord_modified_label),
        FILL_PRICE to Pair(R.string.ui_filling_price_label, R.string.devlog_filling_price_label),
        REQUESTED_PRICE to Pair(R.string.ui_requested_price_label, R.string.devlog_requested_price_label),
        SELL to Pair(R.string.ui_sell, R.string.ui_sell),
        BUY to Pair(R.string.ui_buy, R.string.ui_buy),
        SUBLOG_TYPE_FIVE to Pair(R.string.sublog_type_five, R.string.sublog_type_five),
        SUBLOG_TYPE_SIX to Pair(R.string.sublog_type_six, R.string.sublog_type_six),
        UNKNOWN to Pair(R.string.ui_unknown, R.string.devlog_unknown),
        REQUEST_CANCELED to Pair(R.string.msg_reject_request_canceled, R.string.devlog_msg_reject_request_canceled),
        INTERNAL_SERVER_ERROR to Pair(R.string.msg_reject_reason_internal_server_error, R.string.devlog_msg_reject_reason_internal_server_error),
        THROTTLING_LIMITS to Pair(R.string.msg_reason_throttling_limits, R.string.devlog_msg_reject_throttling_limits),
        OTHER_REJECT_REASON to Pair(R.string.msg_reject_other, R.string.devlog_msg_reject_other),
        MODIFIED_ORDER to Pair(R.string.ui_order_modified, R.string.devlog_modified),
        SUBLOG_TYPE_SEVEN to Pair(R.string.sublog_type_seven, R.string.sublog_type_seven),
        SLIPPAGE to Pair(R.string.ui_slippage_control, R.string.devlog_slippage),
        POINTS to Pair(R.string.ui_swap_type_points, R.string.devlog_swap_type_points),
        PERCENT to Pair(R.string.devlog_percent, R.string.devlog_percent),
        ROW to Pair(R.string.sublog_row, R.string.sublog_row),
        PROFIT_LOSS to Pair(R.string.ui_PL_label, R.string.ui_PL_label),
        SWAP to Pair(R.string.ui_swap_label, R.string.devlog_swap_label),
        ALERTS_REQUEST to Pair(R.string.ui_alerts_many_requests_journal, R.string.ui_alerts_many_requests_journal),
        PUSH_DISABLE_FOR_ACCOUNT to Pair(R.string.msg_push_disable_sub_for_acc, R.string.devlog_push_disable_sub_for_acc),
        IMPORTED_CHART_PRESETS to Pair(R.string.preset_imported, R.string.preset_imported),
        CABINET_ERROR to Pair(R.string.msg_cabinet_error, R.string.devlog_cabinet_error),
        CABINET_SUCCESS to Pair(R.string.msg_cabinet_success, R.string.devlog_cabinet_success),
        STRATEGY_OPERATION to Pair(R.string.journal_strategy_operation_details, R.string.devlog_journal_strategy_operation_details),
        STRATEGY_TYPE to Pair(R.string.journal_is_part_of_strategy_type_label, R.string.devlog_journal_is_part_of_strategy_type_label),
        STRATEGY_OCO to Pair(R.string.app_oco, R.string.devlog_oco),
        STRATEGY_OTA to Pair(R.string.app_ota, R.string.devlog_ota),
        STRATEGY_LADDER to Pair(R.string.ui_trade_strategy_ladder_short, R.string.devlog_ladder),
        STRATEGY_OBD to Pair(R.string.app_obd, R.string.devlog_obd))

    /**
     * Looks the code up in map and picks the second id when raw is true, the first otherwise. Both
     * halves are non-null Ints, so the let block never yields null, and the elvis fallback fires
     * only when the key is absent. For example, LOGOUT (52) gives R.string.ui_logout with raw
     * false and R.string.devlog_logout with raw true. A code such as 0, a negative value or 999
     * gives R.string.ui_empty. The inferred return type is Int.
     */
    fun getStringId(messageType: Int, raw: Boolean) = map[messageType]?.let {
        if (raw) it.second
        else it.first
    } ?: R.string.ui_empty

    /**
     * Returns the private map instance itself rather than building a new one. The read-only Map
     * type offers no mutating calls, so callers can only read or iterate entries, in the map's
     * listing order.
     */
    fun getMap(): Map<Int, Pair<Int, Int>>  = map

}

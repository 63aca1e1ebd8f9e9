/*
 * Names each reason an order execution can be rejected for and converts it between three forms: an
 * integer code, a localized user message and a fixed English log text. Incoming integers become
 * constants through fromUInt, and toUInt turns a constant back into the same integer. getHuman and
 * getHumanLog then render a constant for display or for logging. The three member conversions are
 * exhaustive when expressions without else, so the compiler makes a new constant appear in each of
 * them, but fromUInt has an else and its new code must be added by hand for the two conversions to
 * stay inverse. Only getHuman touches resources, through theString; the other members are plain
 * lookups.
 */
package quamelio.terminal.connection.enums

import fxopen.mobile.trader.R
import quamelio.terminal5.helper.theString

/**
 * The integer codes come from explicit branches in toUInt and fromUInt, not from ordinal, so
 * reordering or inserting constants here does not change any code.
 */
enum class EExecutionRejectReason {
    DEALER,
    DEALER_TIMEOUT,
    UNKNOWN_SYMBOL,
    LIMITS_EXCEEDED,
    OFF_QUOTES,
    UNKNOWN_ORDER,
    DUPLICATE_ORDER,
    INCORRECT_CHARACTERISTICS,
    INCORRECT_QTY,
    TOO_LATE,
    INTERNAL_SERVER_ERROR,
    /**
     * OTHER is the one reason whose text depends on the caller's msg argument, in both getHuman
     * and getHumanLog.
     */
    OTHER,
    THROTTLING,
    CLOSE_ONLY,
    LONG_ONLY,
    ORDERS_LIMIT_EXCEEDED,
    SESSION_IS_READONLY,
    ORDER_IS_LOCKED,
    TRADE_NOT_ALLOWED,
    INCORRECT_EXPIRATION,
    INCORRECT_PRICE,
    INCORRECT_MAX_VISIBLE_QTY,
    INCORRECT_QTY_CHANGE,
    INCORRECT_CLOSE_BY_SYMBOL,
    INCORRECT_CLOSE_BY_SIDE,
    UNSUPPORTED,
    UNKNOWN_RELATED_ORDER,
    INCORRECT_RELATED_ORDER,
    INCORRECT_RELATED_ORDER_SYMBOL,
    INCORRECT_TRIGGER_TYPE,
    INCORRECT_TRIGGER_TIME,
    UNKNOWN_TRIGGER_ORDER,
    INCORRECT_TRIGGER_ORDER,
    INCORRECT_TRIGGER_ORDER_TYPE,
    INCORRECT_TRIGGER_ORDER_SYMBOL,
    INCORRECT_TRIGGER_ORDER_EXPIRATION,
    /**
     * These last three constants carry codes 36 to 38, after INCORRECT_TRIGGER_ORDER_EXPIRATION at
     * 35, even though getHuman and getHumanLog list them next to LONG_ONLY.
     */
    SHORT_ONLY,
    BUY_ONLY,
    SELL_ONLY,
    ;

    /**
     * Returns the integer code for this constant, and fromUInt maps the same integer back: for
     * example TOO_LATE gives 9, and fromUInt(9) gives TOO_LATE. The when has no else branch, so
     * the compiler rejects any constant left without a code.
     */
    fun toUInt(): Int {
        return when(this) {
            DEALER                               ->  0
            DEALER_TIMEOUT                       ->  1
            UNKNOWN_SYMBOL                       ->  2
            LIMITS_EXCEEDED                      ->  3
            OFF_QUOTES                           ->  4
            UNKNOWN_ORDER                        ->  5
            DUPLICATE_ORDER                      ->  6
            INCORRECT_CHARACTERISTICS            ->  7
            INCORRECT_QTY                        ->  8
            TOO_LATE                             ->  9
            INTERNAL_SERVER_ERROR                -> 10
            OTHER                                -> 11
            THROTTLING                           -> 12
            CLOSE_ONLY                           -> 13
            LONG_ONLY                            -> 14
            ORDERS_LIMIT_EXCEEDED                -> 15
            SESSION_IS_READONLY                  -> 16
            ORDER_IS_LOCKED                      -> 17
            TRADE_NOT_ALLOWED                    -> 18
            INCORRECT_EXPIRATION                 -> 19
            INCORRECT_PRICE                      -> 20
            INCORRECT_MAX_VISIBLE_QTY            -> 21
            INCORRECT_QTY_CHANGE                 -> 22
            INCORRECT_CLOSE_BY_SYMBOL            -> 23
            INCORRECT_CLOSE_BY_SIDE              -> 24
            UNSUPPORTED                          -> 25
            UNKNOWN_RELATED_ORDER                -> 26
            INCORRECT_RELATED_ORDER              -> 27
            INCORRECT_RELATED_ORDER_SYMBOL       -> 28
            INCORRECT_TRIGGER_TYPE               -> 29
            INCORRECT_TRIGGER_TIME               -> 30
            UNKNOWN_TRIGGER_ORDER                -> 31
            INCORRECT_TRIGGER_ORDER              -> 32
            INCORRECT_TRIGGER_ORDER_TYPE         -> 33
            INCORRECT_TRIGGER_ORDER_SYMBOL       -> 34
            INCORRECT_TRIGGER_ORDER_EXPIRATION   -> 35
            SHORT_ONLY                           -> 36
            BUY_ONLY                             -> 37
            SELL_ONLY                            -> 38
        }
    }

    /**
     * Returns the localized message shown to the user; msg matters only for OTHER and is ignored
     * for every other constant. Each branch only picks a string resource id, and that id is
     * resolved once at the end through theString.
     */
    fun getHuman( msg: String? ): String {
        val resId: Int = when(this) {
            DEALER                               ->  R.string.ui_reject_reason_dealer_reject
            DEALER_TIMEOUT                       ->  R.string.ui_reject_reason_dealer_timeout
            UNKNOWN_SYMBOL                       ->  R.string.ui_reject_reason_unknown_sym
            LIMITS_EXCEEDED                      ->  R.string.ui_reject_reason_ord_exceeds_limits
            OFF_QUOTES                           ->  R.string.ui_reject_reason_off_quotes
            UNKNOWN_ORDER                        ->  R.string.ui_reject_reason_unknown_ord
            DUPLICATE_ORDER                      ->  R.string.ui_reject_reason_duplicate_ord
            INCORRECT_CHARACTERISTICS            ->  R.string.ui_reject_reason_unsupp_ord_params
            INCORRECT_QTY                        ->  R.string.ui_reject_reason_incorrect_qantity
            TOO_LATE                             ->  R.string.ui_reject_reason_too_late
            INTERNAL_SERVER_ERROR                ->  R.string.msg_reject_reason_internal_server_error
            // A non-null msg is returned as it is and skips the resource lookup. With msg null,
            // the ui_empty resource id is used instead, so OTHER still yields a String.
            OTHER                                ->  if (msg != null) return msg else R.string.ui_empty
            THROTTLING                           ->  R.string.msg_reason_throttling_limits
            CLOSE_ONLY                           ->  R.string.msg_reject_reason_close_only
            LONG_ONLY                            ->  R.string.msg_reject_reason_long_only
            SHORT_ONLY                           ->  R.string.ui_reject_reason_short_only_expl
            BUY_ONLY                             ->  R.string.ui_reject_reason_buy_only_expl
            SELL_ONLY                            ->  R.string.ui_reject_reason_sell_only_expl
            ORDERS_LIMIT_EXCEEDED                ->  R.string.ui_reject_reason_orders_limit_exceeded_expl
            SESSION_IS_READONLY                  ->  R.string.ui_reject_reason_session_is_readonly_expl
            ORDER_IS_LOCKED                      ->  R.string.ui_reject_reason_order_is_locked_expl
            TRADE_NOT_ALLOWED                    ->  R.string.ui_reject_reason_trade_not_allowed_expl
            INCORRECT_EXPIRATION                 ->  R.string.ui_reject_reason_incorrect_expiration_expl
            INCORRECT_PRICE                      ->  R.string.ui_reject_reason_incorrect_price_expl
            INCORRECT_MAX_VISIBLE_QTY            ->  R.string.ui_reject_reason_incorrect_max_visible_qty_expl
            INCORRECT_QTY_CHANGE                 ->  R.string.ui_reject_reason_incorrect_qty_change_expl
            INCORRECT_CLOSE_BY_SYMBOL            ->  R.string.ui_reject_reason_incorrect_close_by_symbol_expl
            INCORRECT_CLOSE_BY_SIDE              ->  R.string.ui_reject_reason_incorrect_close_by_side_expl
            UNSUPPORTED                          ->  R.string.ui_reject_reason_unsupported_expl
            UNKNOWN_RELATED_ORDER                ->  R.string.ui_reject_reason_unknown_related_order_expl
            INCORRECT_RELATED_ORDER              ->  R.string.ui_reject_reason_incorrect_related_order_expl
            INCORRECT_RELATED_ORDER_SYMBOL       ->  R.string.ui_reject_reason_incorrect_related_order_symbol_expl
            INCORRECT_TRIGGER_TYPE               ->  R.string.ui_reject_reason_incorrect_trigger_type_expl
            INCORRECT_TRIGGER_TIME               ->  R.string.ui_reject_reason_incorrect_trigger_time_expl
            UNKNOWN_TRIGGER_ORDER                ->  R.string.ui_reject_reason_unknown_trigger_order_expl
            INCORRECT_TRIGGER_ORDER              ->  R.string.ui_reject_reason_incorrect_trigger_order_expl
            INCORRECT_TRIGGER_ORDER_TYPE         ->  R.string.ui_reject_reason_incorrect_trigger_order_type_expl
            INCORRECT_TRIGGER_ORDER_SYMBOL       ->  R.string.ui_reject_reason_incorrect_trigger_order_symbol_expl
            INCORRECT_TRIGGER_ORDER_EXPIRATION   ->  R.string.ui_reject_reason_incorrect_trigger_order_expiration_expl
        }

        // Reached by every constant except OTHER with a non-null msg, which already returned
        // above.
        return theString(resId)
    }

    /**
     * Returns a fixed English text for logs. It does not go through theString, so its texts do not
     * follow the app's resources or language.
     */
    fun getHumanLog( msg: String? ): String {
        return when(this) {
            // These literals are separate from the resources picked in getHuman, so editing a
            // resource string leaves the log text unchanged, and the reverse.
            DEALER                               ->  "Dealer Reject"
            DEALER_TIMEOUT                       ->  "Dealer Timeout"
            UNKNOWN_SYMBOL                       ->  "Unknown Symbol"
            LIMITS_EXCEEDED                      ->  "Exceeds Limits"
            OFF_QUOTES                           ->  "Off Quotes"
            UNKNOWN_ORDER                        ->  "Unknown order"
            DUPLICATE_ORDER                      ->  "Duplicate Order"
            INCORRECT_CHARACTERISTICS            ->  "Incorrect Order Characteristics"
            INCORRECT_QTY                        ->  "Incorrect Quantity"
            TOO_LATE                             ->  "Too Late"
            INTERNAL_SERVER_ERROR                ->  "Internal Server Error"
            // msg is interpolated as it is: a null msg produces "Other: null", and an empty one
            // leaves nothing after the colon.
            OTHER                                ->  "Other: $msg"
            THROTTLING                           ->  "Throttling"
            CLOSE_ONLY                           ->  "Close only"
            LONG_ONLY                            ->  "Long only"
            SHORT_ONLY                           ->  "Request is rejected because Short-only mode is on"
            BUY_ONLY                             ->  "Request is rejected because Buy-only mode is on"
            SELL_ONLY                            ->  "Request is rejected because Sell-only mode is on"
            ORDERS_LIMIT_EXCEEDED                ->  "Account exceeds orders limit"
            SESSION_IS_READONLY                  ->  "In read only session trade operations are not allowed"
            ORDER_IS_LOCKED                      ->  "Order is locked by another operation"
            TRADE_NOT_ALLOWED                    ->  "Trade is not allowed for symbol"
            INCORRECT_EXPIRATION                 ->  "Expiration time is incorrect"
            INCORRECT_PRICE                      ->  "Price value is incorrect for operation or price precision is incorrect"
            INCORRECT_MAX_VISIBLE_QTY            ->  "MaxVisibleQty is incorrect"
            INCORRECT_QTY_CHANGE                 ->  "QtyChange is incorrect"
            INCORRECT_CLOSE_BY_SYMBOL            ->  "Close By positions have different symbols"
            INCORRECT_CLOSE_BY_SIDE              ->  "Close By positions have the same side"
            UNSUPPORTED                          ->  "Request has unsupported option or operation is unsupported for order"
            UNKNOWN_RELATED_ORDER                ->  "Related Order ID is not specified or order with specified ID is not found (for OCO orders only)"
            INCORRECT_RELATED_ORDER              ->  "Specified Related Order is already has relation with another order"
            INCORRECT_RELATED_ORDER_SYMBOL       ->  "OCO orders have different symbols"
            INCORRECT_TRIGGER_TYPE               ->  "Trigger type is incorrect"
            INCORRECT_TRIGGER_TIME               ->  "Trigger has incorrect time"
            UNKNOWN_TRIGGER_ORDER                ->  "Trigger Order is not found"
            INCORRECT_TRIGGER_ORDER              ->  "Trigger order is incorrect"
            INCORRECT_TRIGGER_ORDER_TYPE         ->  "Tigger order type is incorrect"
            INCORRECT_TRIGGER_ORDER_SYMBOL       ->  "Contingent order and trigger order have different symbols"
            INCORRECT_TRIGGER_ORDER_EXPIRATION   ->  "Trigger order has incorrect expiration time"
        }
    }

    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun fromUInt(value: Int): EExecutionRejectReason {
            // Inverse of toUInt for codes 0 to 38. Any other value, negative ones included, throws
            // a plain Exception with the message "Invalid enum value" instead of returning a
            // default, so callers must catch it or let it propagate.
            return when (value) {
                0  -> DEALER
                1  -> DEALER_TIMEOUT
                2  -> UNKNOWN_SYMBOL
                3  -> LIMITS_EXCEEDED
                4  -> OFF_QUOTES
                5  -> UNKNOWN_ORDER
                6  -> DUPLICATE_ORDER
                7  -> INCORRECT_CHARACTERISTICS
                8  -> INCORRECT_QTY
                9  -> TOO_LATE
                10 -> INTERNAL_SERVER_ERROR
                11 -> OTHER
                12 -> THROTTLING
                13 -> CLOSE_ONLY
                14 -> LONG_ONLY
                15 -> ORDERS_LIMIT_EXCEEDED
                16 -> SESSION_IS_READONLY
                17 -> ORDER_IS_LOCKED
                18 -> TRADE_NOT_ALLOWED
                19 -> INCORRECT_EXPIRATION
                20 -> INCORRECT_PRICE
                21 -> INCORRECT_MAX_VISIBLE_QTY
                22 -> INCORRECT_QTY_CHANGE
                23 -> INCORRECT_CLOSE_BY_SYMBOL
                24 -> INCORRECT_CLOSE_BY_SIDE
                25 -> UNSUPPORTED
                26 -> UNKNOWN_RELATED_ORDER
                27 -> INCORRECT_RELATED_ORDER
                28 -> INCORRECT_RELATED_ORDER_SYMBOL
                29 -> INCORRECT_TRIGGER_TYPE
                30 -> INCORRECT_TRIGGER_TIME
                31 -> UNKNOWN_TRIGGER_ORDER
                32 -> INCORRECT_TRIGGER_ORDER
                33 -> INCORRECT_TRIGGER_ORDER_TYPE
                34 -> INCORRECT_TRIGGER_ORDER_SYMBOL
                35 -> INCORRECT_TRIGGER_ORDER_EXPIRATION
                36 -> SHORT_ONLY
                37 -> BUY_ONLY
                // Unlike the when expressions in the member functions, this one ends in else, so
                // the compiler does not flag a new constant that is missing here.
                38 -> SELL_ONLY
                else -> throw Exception("Invalid enum value")
            }
        }
    }
}

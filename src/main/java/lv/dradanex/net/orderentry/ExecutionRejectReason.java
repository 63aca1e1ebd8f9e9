/*
 * Closed set of 39 reasons an execution can be rejected, each bound to a fixed unsigned code from
 * 0 to 38 for storage in message data. toUInt and fromUInt are mirrored switches, so the pair
 * round-trips: fromUInt(x.toUInt()) gives back x for every constant. Any integer outside 0..38 is
 * refused with an exception instead of being mapped to a default.
 */
package lv.dradanex.net.orderentry;

/**
 * Codes come from the switches, not from ordinal(), yet today each code equals the declaration
 * position: DEALER is first and 0, SELL_ONLY is last and 38. Reordering the constants would not
 * change the codes, but inserting one means choosing its code in both switches.
 */
public enum ExecutionRejectReason{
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
     * OTHER has the fixed code 11 between specific reasons, so it is not a fallback for
     * undecodable values; fromUInt throws for those.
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
    SHORT_ONLY,
    BUY_ONLY,
    /**
     * This is the final constant; with codes 0 to 38 already used, a new constant would take 39 in
     * toUInt and fromUInt alike.
     */
    SELL_ONLY;

    /**
     * Maps this constant to its code, e.g. INCORRECT_PRICE gives 20;
     * ExecutionRejectReasonArray.setItem stores the result with setUInt.
     */
    public int toUInt() throws Exception {
        switch (this) {
            case DEALER:
                return 0;
            case DEALER_TIMEOUT:
                return 1;
            case UNKNOWN_SYMBOL:
                return 2;
            case LIMITS_EXCEEDED:
                return 3;
            case OFF_QUOTES:
                return 4;
            case UNKNOWN_ORDER:
                return 5;
            case DUPLICATE_ORDER:
                return 6;
            case INCORRECT_CHARACTERISTICS:
                return 7;
            case INCORRECT_QTY:
                return 8;
            case TOO_LATE:
                return 9;
            case INTERNAL_SERVER_ERROR:
                return 10;
            case OTHER:
                return 11;
            case THROTTLING:
                return 12;
            case CLOSE_ONLY:
                return 13;
            case LONG_ONLY:
                return 14;
            case ORDERS_LIMIT_EXCEEDED:
                return 15;
            case SESSION_IS_READONLY:
                return 16;
            case ORDER_IS_LOCKED:
                return 17;
            case TRADE_NOT_ALLOWED:
                return 18;
            case INCORRECT_EXPIRATION:
                return 19;
            case INCORRECT_PRICE:
                return 20;
            case INCORRECT_MAX_VISIBLE_QTY:
                return 21;
            case INCORRECT_QTY_CHANGE:
                return 22;
            case INCORRECT_CLOSE_BY_SYMBOL:
                return 23;
            case INCORRECT_CLOSE_BY_SIDE:
                return 24;
            case UNSUPPORTED:
                return 25;
            case UNKNOWN_RELATED_ORDER:
                return 26;
            case INCORRECT_RELATED_ORDER:
                return 27;
            case INCORRECT_RELATED_ORDER_SYMBOL:
                return 28;
            case INCORRECT_TRIGGER_TYPE:
                return 29;
            case INCORRECT_TRIGGER_TIME:
                return 30;
            case UNKNOWN_TRIGGER_ORDER:
                return 31;
            case INCORRECT_TRIGGER_ORDER:
                return 32;
            case INCORRECT_TRIGGER_ORDER_TYPE:
                return 33;
            case INCORRECT_TRIGGER_ORDER_SYMBOL:
                return 34;
            case INCORRECT_TRIGGER_ORDER_EXPIRATION:
                return 35;
            case SHORT_ONLY:
                return 36;
            case BUY_ONLY:
                return 37;
            case SELL_ONLY:
                return 38;
        }
        // Reached only by a constant missing from the switch above; all 39 are covered today, but
        // Java still requires a return or throw after the switch.
        throw new Exception("Invalid enum value");
    }

    /**
     * Inverse of toUInt: 20 decodes to INCORRECT_PRICE and 38 to SELL_ONLY. Negative inputs and
     * anything from 39 upward match no case.
     */
    static public ExecutionRejectReason fromUInt(int value) throws Exception {
        switch (value) {
            case 0:
                return DEALER;
            case 1:
                return DEALER_TIMEOUT;
            case 2:
                return UNKNOWN_SYMBOL;
            case 3:
                return LIMITS_EXCEEDED;
            case 4:
                return OFF_QUOTES;
            case 5:
                return UNKNOWN_ORDER;
            case 6:
                return DUPLICATE_ORDER;
            case 7:
                return INCORRECT_CHARACTERISTICS;
            case 8:
                return INCORRECT_QTY;
            case 9:
                return TOO_LATE;
            case 10:
                return INTERNAL_SERVER_ERROR;
            case 11:
                return OTHER;
            case 12:
                return THROTTLING;
            case 13:
                return CLOSE_ONLY;
            case 14:
                return LONG_ONLY;
            case 15:
                return ORDERS_LIMIT_EXCEEDED;
            case 16:
                return SESSION_IS_READONLY;
            case 17:
                return ORDER_IS_LOCKED;
            case 18:
                return TRADE_NOT_ALLOWED;
            case 19:
                return INCORRECT_EXPIRATION;
            case 20:
                return INCORRECT_PRICE;
            case 21:
                return INCORRECT_MAX_VISIBLE_QTY;
            case 22:
                return INCORRECT_QTY_CHANGE;
            case 23:
                return INCORRECT_CLOSE_BY_SYMBOL;
            case 24:
                return INCORRECT_CLOSE_BY_SIDE;
            case 25:
                return UNSUPPORTED;
            case 26:
                return UNKNOWN_RELATED_ORDER;
            case 27:
                return INCORRECT_RELATED_ORDER;
            case 28:
                return INCORRECT_RELATED_ORDER_SYMBOL;
            case 29:
                return INCORRECT_TRIGGER_TYPE;
            case 30:
                return INCORRECT_TRIGGER_TIME;
            case 31:
                return UNKNOWN_TRIGGER_ORDER;
            case 32:
                return INCORRECT_TRIGGER_ORDER;
            case 33:
                return INCORRECT_TRIGGER_ORDER_TYPE;
            case 34:
                return INCORRECT_TRIGGER_ORDER_SYMBOL;
            case 35:
                return INCORRECT_TRIGGER_ORDER_EXPIRATION;
            case 36:
                return SHORT_ONLY;
            case 37:
                return BUY_ONLY;
            case 38:
                return SELL_ONLY;
        }
        // An unknown code, e.g. 39 or -1, surfaces as an exception to callers such as
        // ExecutionRejectReasonArray.getItem.
        throw new Exception("Invalid enum value");
    }
}

/*
 * Maps the seven trading modes to the stored numbers 0 to 6 and back; fromUInt throws for any
 * other number.
 */
package lv.dradanex.net.quotefeed;

public enum TradingMode {
    ENABLED,
    DISABLED,
    CLOSE_ONLY,
    BUY_ONLY,
    LONG_ONLY,
    SELL_ONLY,
    SHORT_ONLY;

    public int toUInt() throws Exception {
        switch (this) {
        case ENABLED:
            return 0;
        case DISABLED:
            return 1;
        case CLOSE_ONLY:
            return 2;
        case BUY_ONLY:
            return 3;
        case LONG_ONLY:
            return 4;
        case SELL_ONLY:
            return 5;
        case SHORT_ONLY:
            return 6;
        default:
            throw new Exception("Invalid enum value");
        }
    }

    public static TradingMode fromUInt(int value) throws Exception {
        switch (value) {
        // ENABLED is 0, which is also what SymbolNull.getTradingMode yields below protocol minor
        // version 30, so older data reads as ENABLED.
        case 0:
            return ENABLED;
        case 1:
            return DISABLED;
        case 2:
            return CLOSE_ONLY;
        case 3:
            return BUY_ONLY;
        case 4:
            return LONG_ONLY;
        case 5:
            return SELL_ONLY;
        case 6:
            return SHORT_ONLY;
        default:
            throw new Exception("Invalid enum value");
        }
    }
}

package lv.dradanex.net.quotefeed;

/**
 * Charge method for commission.
 */
public enum CommissionChargeMethod {

    /**
     * Charge once per deal.
     */
    ONE_WAY,
    /**
     * Charge twice, for Open and for Close.
     */
    ROUND_TURN
    ;

    /**
     * Wire codes are fixed by these cases, not by declaration order. Reordering the constants
     * keeps 0 and 1; editing these cases changes the format.
     */
    public int toUInt() throws Exception {
        switch (this) {
        case ONE_WAY: return 0;
        case ROUND_TURN: return 1;
        default: throw new Exception("Invalid enum value");
        }
    }
    
    /**
     * Any code other than 0 or 1 throws, so an unknown value from a peer fails the read.
     */
    public static CommissionChargeMethod fromUInt(int value) throws Exception {
        switch (value) {
            case 0: return ONE_WAY;
            case 1: return ROUND_TURN;
            default: throw new Exception("Invalid enum value");
        }
    }
}

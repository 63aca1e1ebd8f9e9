/*
 * Lists the three units in which a commission can be expressed and maps each to and from the
 * unsigned integer code stored in messages.
 */
package lv.dradanex.net.quotefeed;

/**
 * Type of commission.
 */
public enum CommissionType {

    /**
     * Monetary value.
     */
    MONEY,
    /**
     * Points.
     */
    POINTS,
    /**
     * Percentage.
     */
    PERCENTAGE,
    ;

    /**
     * MONEY, POINTS and PERCENTAGE map to codes 0, 1 and 2 in declaration order.
     */
    public int toUInt() throws Exception {
        switch (this) {
        case MONEY: return 0;
        case POINTS: return 1;
        case PERCENTAGE: return 2;
        default: throw new Exception("Invalid enum value");
        }
    }
    
    /**
     * Any code outside 0 to 2, including a negative one, throws.
     */
    public static CommissionType fromUInt(int value) throws Exception {
        switch (value) {
            case 0: return MONEY;
            case 1: return POINTS;
            case 2: return PERCENTAGE;
            default: throw new Exception("Invalid enum value");
        }
    }
}

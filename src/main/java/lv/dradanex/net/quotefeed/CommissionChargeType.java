/*
 * Lists the two bases on which a commission is charged and maps each to and from the unsigned
 * integer code stored in messages.
 */
package lv.dradanex.net.quotefeed;

/**
 * Charge type of commission.
 */
public enum CommissionChargeType {

    /**
     * Stored as code 0, while PER_DEAL is code 1.
     */
    PER_LOT,
    PER_DEAL,
    ;

    public int toUInt() throws Exception {
        switch (this) {
        case PER_LOT: return 0;
        case PER_DEAL: return 1;
        default: throw new Exception("Invalid enum value");
        }
    }
    
    /**
     * Any code other than 0 or 1 throws instead of returning a value.
     */
    public static CommissionChargeType fromUInt(int value) throws Exception {
        switch (value) {
            case 0: return PER_LOT;
            case 1: return PER_DEAL;
            default: throw new Exception("Invalid enum value");
        }
    }
}

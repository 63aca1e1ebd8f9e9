package lv.dradanex.net.quotefeed;

/**
 * Enum for swap size types
 */
public enum SwapType {

    /**
     * Swap will be set in money\points
     */
    POINTS,
    /**
     * Swap will be set in % points in Annual Percentage Rate (APR)
     */
    PERCENT_PER_YEAR;

    /**
     * The wire values come from these switches, not from ordinal(). Constants may be reordered,
     * but 0 and 1 must stay as they are.
     */
    public int toUInt() throws Exception{
        switch (this) {
            case POINTS:
                return 0;
            case PERCENT_PER_YEAR:
                return 1;
            default:
                throw new Exception("Invalid enum value");
        }
    }
    
    /**
     * Any number other than 0 or 1 throws instead of mapping to a default.
     */
    public static SwapType fromUInt(int value) throws Exception{
        switch (value) {
            case 0:
                return POINTS;
            case 1:
                return PERCENT_PER_YEAR;
            default:
                throw new Exception("Invalid enum value");
        }
    }
}

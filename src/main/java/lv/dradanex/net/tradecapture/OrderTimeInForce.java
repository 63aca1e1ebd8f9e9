/*
 * Converts the four time-in-force choices to and from the unsigned integer codes held in message
 * data, numbered 0 to 3 in declaration order.
 */
package lv.dradanex.net.tradecapture;

public enum OrderTimeInForce {

    GOOD_TILL_CANCEL,
    GOOD_TILL_DATE,
    IMMEDIATE_OR_CANCEL,
    ONE_CANCELS_THE_OTHER;

    /**
     * GOOD_TILL_CANCEL is 0, GOOD_TILL_DATE is 1, IMMEDIATE_OR_CANCEL is 2 and
     * ONE_CANCELS_THE_OTHER is 3. Each short literal widens back to int on return.
     */
    public int toUInt() throws Exception {
        switch (this) {
            case GOOD_TILL_CANCEL: {
                return (short)0;
            }
            case GOOD_TILL_DATE: {
                return (short)1;
            }
            case IMMEDIATE_OR_CANCEL: {
                return (short)2;
            }
            case ONE_CANCELS_THE_OTHER: {
                return (short)3;
            }
            default: {
                throw new Exception("Invalid enum value");
            }
        }
    }

    /**
     * Only codes 0 through 3 are accepted. A code such as 4 read from a message throws instead of
     * mapping to a default.
     */
    public static OrderTimeInForce fromUInt(int value) throws Exception {
        switch (value) {
            case (short)0: {
                return OrderTimeInForce.GOOD_TILL_CANCEL;
            }
            case (short)1: {
                return OrderTimeInForce.GOOD_TILL_DATE;
            }
            case (short)2: {
                return OrderTimeInForce.IMMEDIATE_OR_CANCEL;
            }
            case (short)3: {
                return OrderTimeInForce.ONE_CANCELS_THE_OTHER;
            }
            default: {
                throw new Exception("Invalid enum value");
            }
        }
    }
}

/*
 * Maps the two order states to the unsigned integer codes kept in message data, and back again:
 * CALCULATED is 0 and EXECUTING is 1.
 */
package lv.dradanex.net.tradecapture;

public enum OrderStatus {

    CALCULATED,
    EXECUTING;

    public int toUInt() throws Exception {
        switch (this) {
            case CALCULATED: {
                return (short)0;
            }
            case EXECUTING: {
                return (short)1;
            }
            default: {
                throw new Exception("Invalid enum value");
            }
        }
    }

    /**
     * This is the inverse of toUInt. Any code other than 0 or 1, such as 2, throws rather than
     * returning null.
     */
    public static OrderStatus fromUInt(int value) throws Exception {
        switch (value) {
            case (short)0: {
                return OrderStatus.CALCULATED;
            }
            case (short)1: {
                return OrderStatus.EXECUTING;
            }
            default: {
                throw new Exception("Invalid enum value");
            }
        }
    }
}

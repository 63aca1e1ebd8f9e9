/*
 * Converts the five order kinds to and from the unsigned integer codes stored in messages,
 * numbered 0 to 4 in declaration order.
 */
package lv.dradanex.net.tradecapture;

public enum OrderType {

    MARKET,
    LIMIT,
    STOP,
    STOP_LIMIT,
    POSITION;

    /**
     * MARKET is 0, LIMIT is 1, STOP is 2, STOP_LIMIT is 3 and POSITION is 4. Each code is written
     * out explicitly, so reordering the constants leaves the codes unchanged.
     */
    public int toUInt() throws Exception {
        switch (this) {
            case MARKET: {
                return (short)0;
            }
            case LIMIT: {
                return (short)1;
            }
            case STOP: {
                return (short)2;
            }
            case STOP_LIMIT: {
                return (short)3;
            }
            case POSITION: {
                return (short)4;
            }
            default: {
                throw new Exception("Invalid enum value");
            }
        }
    }

    /**
     * Only 0 through 4 are valid. Any other value, such as 5, throws an Exception.
     */
    public static OrderType fromUInt(int value) throws Exception {
        switch (value) {
            case (short)0: {
                return OrderType.MARKET;
            }
            case (short)1: {
                return OrderType.LIMIT;
            }
            case (short)2: {
                return OrderType.STOP;
            }
            case (short)3: {
                return OrderType.STOP_LIMIT;
            }
            case (short)4: {
                return OrderType.POSITION;
            }
            default: {
                throw new Exception("Invalid enum value");
            }
        }
    }
}

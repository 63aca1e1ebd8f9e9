/*
 * Maps the four tick kinds to and from the unsigned codes 0 to 3 stored in messages, as used by
 * TickNull and the tick type arrays.
 */
package lv.dradanex.net.quotestore;

public enum TickType {

    NORMAL,

    INDICATIVE_BID,

    INDICATIVE_ASK,

    INDICATIVE_BID_ASK;

    public int toUInt() throws Exception {
        switch (this) {
            case NORMAL:
                return 0;

            case INDICATIVE_BID:
                return 1;

            case INDICATIVE_ASK:
                return 2;

            case INDICATIVE_BID_ASK:
                return 3;
        }
        // Reached for no constant. It is needed only because the switch has no default.
        throw new Exception("Invalid enum value");
    }

    public static TickType fromUInt(int value) throws Exception {
        switch (value) {
            case 0:
                return TickType.NORMAL;

            case 1:
                return TickType.INDICATIVE_BID;

            case 2:
                return TickType.INDICATIVE_ASK;

            case 3:
                return TickType.INDICATIVE_BID_ASK;
        }
        // Any code outside 0 to 3 throws rather than falling back to NORMAL.
        throw new Exception("Invalid enum value");
    }
}

/*
 * Maps the four tick kinds to the stored numbers 0 to 3 and back. fromUInt throws on any other
 * number, such as 4, so an unknown stored value surfaces as an exception.
 */
package lv.dradanex.net.quotefeed;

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
        default:
            throw new Exception("Invalid enum value");
        }
    }

    public static TickType fromUInt(int value) throws Exception {
        switch (value) {
        case 0:
            return NORMAL;
        case 1:
            return INDICATIVE_BID;
        case 2:
            return INDICATIVE_ASK;
        case 3:
            return INDICATIVE_BID_ASK;
        default:
            throw new Exception("Invalid enum value");
        }
    }
}

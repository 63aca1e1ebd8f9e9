/*
 * Maps request types to and from stored unsigned ints. ALL, stored as 0, is the only value, and
 * fromUInt throws for any other number.
 */
package lv.dradanex.net.orderentry;

public enum PositionListRequestType {
    ALL;

    public int toUInt() throws Exception {
        switch (this) {
            case ALL:
                return 0;
            default:
                throw new Exception("Invalid enum value");
        }
    }

    public static PositionListRequestType fromUInt(int value) throws Exception {
        switch (value) {
            case 0:
                return PositionListRequestType.ALL;
            default:
                throw new Exception("Invalid enum value");
        }
    }
}

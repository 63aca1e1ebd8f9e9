/*
 * Maps the two position types to and from the unsigned ints stored in messages: LONG is 0 and
 * SHORT is 1. fromUInt throws for any other number, such as 2.
 */
package lv.dradanex.net.orderentry;

public enum PosType {
    LONG,
    SHORT;

    public int toUInt() throws Exception {
        switch (this) {
            case LONG:
                return 0;
            case SHORT:
                return 1;
            default:
                throw new Exception("Invalid enum value");
        }
    }

    public static PosType fromUInt(int value) throws Exception {
        switch (value) {
            case 0:
                return PosType.LONG;
            case 1:
                return PosType.SHORT;
            default:
                throw new Exception("Invalid enum value");
        }
    }
}

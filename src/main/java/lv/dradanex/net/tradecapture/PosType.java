/*
 * Maps the two position sides to unsigned integer codes and back: LONG is 0 and SHORT is 1.
 */
package lv.dradanex.net.tradecapture;

public enum PosType {

    LONG,
    SHORT;

    public int toUInt() throws Exception {
        switch (this) {
            case LONG: {
                return (short)0;
            }
            case SHORT: {
                return (short)1;
            }
            default: {
                throw new Exception("Invalid enum value");
            }
        }
    }

    /**
     * Any value other than 0 or 1, for example 2, throws instead of falling back to a side.
     */
    public static PosType fromUInt(int value) throws Exception {
        switch (value) {
            case (short)0: {
                return PosType.LONG;
            }
            case (short)1: {
                return PosType.SHORT;
            }
            default: {
                throw new Exception("Invalid enum value");
            }
        }
    }
}

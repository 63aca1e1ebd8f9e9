/*
 * Maps the four reject reasons to the unsigned integer codes stored in Reject messages, and back
 * again, numbered 0 to 3 in declaration order.
 */
package lv.dradanex.net.tradecapture;

public enum RejectReason {

    THROTTLING_LIMITS,
    REQUEST_CANCELLED,
    INTERNAL_SERVER_ERROR,
    OTHER;

    /**
     * THROTTLING_LIMITS is 0, REQUEST_CANCELLED is 1, INTERNAL_SERVER_ERROR is 2 and OTHER is 3.
     * Each code is written explicitly, so a new constant needs its own case here.
     */
    public int toUInt() throws Exception {
        switch (this) {
            case THROTTLING_LIMITS: {
                return (short)0;
            }
            case REQUEST_CANCELLED: {
                return (short)1;
            }
            case INTERNAL_SERVER_ERROR: {
                return (short)2;
            }
            case OTHER: {
                return (short)3;
            }
            default: {
                throw new Exception("Invalid enum value");
            }
        }
    }

    /**
     * Codes outside 0 to 3 throw. OTHER is not used as a fallback for unknown values.
     */
    public static RejectReason fromUInt(int value) throws Exception {
        switch (value) {
            case (short)0: {
                return RejectReason.THROTTLING_LIMITS;
            }
            case (short)1: {
                return RejectReason.REQUEST_CANCELLED;
            }
            case (short)2: {
                return RejectReason.INTERNAL_SERVER_ERROR;
            }
            case (short)3: {
                return RejectReason.OTHER;
            }
            default: {
                throw new Exception("Invalid enum value");
            }
        }
    }
}

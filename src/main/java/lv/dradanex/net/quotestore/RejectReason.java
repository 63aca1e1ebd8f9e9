/*
 * Assigns each reject reason a fixed wire code in declaration order, from 0 for THROTTLING_LIMITS
 * to 3 for OTHER, and converts codes back to constants.
 */
package lv.dradanex.net.quotestore;

public enum RejectReason {
  THROTTLING_LIMITS,
  REQUEST_CANCELLED,
  INTERNAL_SERVER_ERROR,
  OTHER;

  public int toUInt() throws Exception {
    switch (this) {
    case THROTTLING_LIMITS:
      return 0;
    case REQUEST_CANCELLED:
      return 1;
    case INTERNAL_SERVER_ERROR:
      return 2;
    case OTHER:
      return 3;
    default:
      throw new Exception("Invalid enum value");
    }
  }

  public static RejectReason fromUInt(int value) throws Exception {
    switch (value) {
    case 0:
      return RejectReason.THROTTLING_LIMITS;
    case 1:
      return RejectReason.REQUEST_CANCELLED;
    case 2:
      return RejectReason.INTERNAL_SERVER_ERROR;
    case 3:
      return RejectReason.OTHER;
    default:
      // There is no fallback: a code of 4 or a negative code throws, even though an OTHER constant
      // exists.
      throw new Exception("Invalid enum value");
    }
  }
};

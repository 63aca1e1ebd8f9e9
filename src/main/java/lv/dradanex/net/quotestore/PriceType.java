/*
 * Maps the two price sides to fixed wire codes, BID to 0 and ASK to 1, and converts those codes
 * back.
 */
package lv.dradanex.net.quotestore;

public enum PriceType {
  BID,
  ASK;

  public int toUInt() throws Exception {
    switch (this) {
    case BID:
      return 0;
    case ASK:
      return 1;
    default:
      throw new Exception("Invalid enum value");
    }
  }

  public static PriceType fromUInt(int value) throws Exception {
    switch (value) {
    case 0:
      return PriceType.BID;
    case 1:
      return PriceType.ASK;
    default:
      // Any other code, such as 2, throws instead of mapping to a default side.
      throw new Exception("Invalid enum value");
    }
  }
};

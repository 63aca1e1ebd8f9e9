/*
 * Maps each trigger type to a fixed unsigned code for storage and back again: expired is 0,
 * partially filled is 1, and on time is 2.
 */
package lv.dradanex.net.tradecapture;

public enum ContingentOrderTriggerType {
  ON_PENDING_ORDER_EXPIRED,
  ON_PENDING_ORDER_PARTIALLY_FILLED,
  ON_TIME;

  public int toUInt() throws Exception {
    switch (this) {
      case ON_PENDING_ORDER_EXPIRED: return 0;
      case ON_PENDING_ORDER_PARTIALLY_FILLED: return 1;
      case ON_TIME: return 2;
      default: throw new Exception("Invalid enum value"); 
    }
  }

  /**
   * Any code other than 0, 1 or 2, for example 3, throws instead of returning null.
   */
  public static ContingentOrderTriggerType fromUInt(int value) throws Exception {
    switch (value) {
      case 0: return ON_PENDING_ORDER_EXPIRED;
      case 1: return ON_PENDING_ORDER_PARTIALLY_FILLED;
      case 2: return ON_TIME;
      default: throw new Exception("Invalid enum value"); 
    }
  }
}

/*
 * Three contingent-order trigger kinds, each tied to a fixed unsigned code (0, 1 or 2) for storage
 * in message data.
 */
package lv.dradanex.net.orderentry;

public enum ContingentOrderTriggerType{
    ON_PENDING_ORDER_EXPIRED,
    ON_PENDING_ORDER_PARTIALLY_FILLED,
    ON_TIME;

    /**
     * Codes come from the cases, not from ordinal(), so reordering the constants keeps each stored
     * code unchanged.
     */
    public int toUInt() throws Exception {
        switch (this) {
            case ON_PENDING_ORDER_EXPIRED:
                return 0;
            case ON_PENDING_ORDER_PARTIALLY_FILLED:
                return 1;
            case ON_TIME:
                return 2;
        }
        throw new Exception("Invalid enum value");
    }

    static public ContingentOrderTriggerType fromUInt(int value) throws Exception {
        switch (value) {
            case 0:
                return ON_PENDING_ORDER_EXPIRED;
            case 1:
                return ON_PENDING_ORDER_PARTIALLY_FILLED;
            case 2:
                return ON_TIME;
        }
        // Any code outside 0..2, such as 3, is rejected with an exception instead of being mapped
        // to a default.
        throw new Exception("Invalid enum value");
    }
}

/*
 * Maps the two notification types to the wire numbers 0 and 1 and back. Any other number, for
 * example 2, throws instead of returning a default.
 */
package lv.dradanex.net.quotefeed;

public enum NotificationType {
    CONFIG_UPDATE,
    REDUCE_QUOTE_FREQUENCY;

    public int toUInt()
            throws Exception {
        switch (this) {
            case CONFIG_UPDATE:
                return 0;
            case REDUCE_QUOTE_FREQUENCY:
                return 1;
            default:
                // Reached only if a constant is added without a matching case.
                throw new Exception("Invalid enum value");
        }
    }

    public static NotificationType fromUInt(int value) throws Exception {
        switch (value) {
            case 0:
                return CONFIG_UPDATE;
            case 1:
                return REDUCE_QUOTE_FREQUENCY;
            default:
                throw new Exception("Invalid enum value");
        }
    }
}

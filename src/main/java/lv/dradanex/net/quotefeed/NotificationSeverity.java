/*
 * Maps the three severities to the wire numbers 0, 1 and 2 and back again. Any other number, such
 * as 3, throws.
 */
package lv.dradanex.net.quotefeed;

public enum NotificationSeverity {
    INFO,
    WARNING,
    ERROR;

    public int toUInt()
            throws Exception {
        switch (this) {
            case INFO:
                return 0;
            case WARNING:
                return 1;
            case ERROR:
                return 2;
            default:
                // Reached only if a constant is added without a matching case.
                throw new Exception("Invalid enum value");
        }
    }

    public static NotificationSeverity fromUInt(int value) throws Exception {
        switch (value) {
            case 0:
                return INFO;
            case 1:
                return WARNING;
            case 2:
                return ERROR;
            default:
                // An unknown stored number fails here rather than being mapped to a default.
                throw new Exception("Invalid enum value");
        }
    }
}

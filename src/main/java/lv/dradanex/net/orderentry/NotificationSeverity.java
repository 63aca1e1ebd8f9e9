/*
 * Maps severities to the stored codes 0, 1 and 2 and back; fromUInt throws for any other code,
 * such as 3.
 */
package lv.dradanex.net.orderentry;

public enum NotificationSeverity
{
    INFO,
    WARNING,
    ERROR;

    public int toUInt() throws Exception
    {
        switch (this)
        {
            case INFO: return 0;
            case WARNING: return 1;
            case ERROR: return 2;
        }

        // Java needs this because it does not count an enum switch as covering every path.
        throw new Exception("Invalid enum value");
    }

    public static NotificationSeverity fromUInt(int value) throws Exception
    {
        switch (value)
        {
            case 0: return INFO;
            case 1: return WARNING;
            case 2: return ERROR;
        }

        throw new Exception("Invalid enum value");
    }
}

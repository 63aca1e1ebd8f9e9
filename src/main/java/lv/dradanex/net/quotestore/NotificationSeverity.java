/*
 * Maps notification severities to codes 0 to 2 and back through explicit switches. fromUInt throws
 * for any other code, for example 3.
 */
package lv.dradanex.net.quotestore;

public enum NotificationSeverity
{
    INFO, // 0
    WARNING, // 1
    ERROR, // 2
    ;
    
    public int toUInt() throws Exception
    {
        switch (this)
        {
            case INFO: return 0;
            case WARNING: return 1;
            case ERROR: return 2;
            default: throw new Exception("Invalid enum value");
        }
    }
    
    public static NotificationSeverity fromUInt(int value) throws Exception
    {
        switch (value)
        {
            case 0: return INFO;
            case 1: return WARNING;
            case 2: return ERROR;
            default: throw new Exception("Invalid enum value");
        }
    }
    
}

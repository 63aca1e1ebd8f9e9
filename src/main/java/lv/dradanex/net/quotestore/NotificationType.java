/*
 * Single-value enum whose only code is 0. toUInt maps CONFIG_UPDATE to 0, and fromUInt throws for
 * every other number.
 */
package lv.dradanex.net.quotestore;

public enum NotificationType
{
    CONFIG_UPDATE, // 0
    ;
    
    public int toUInt() throws Exception
    {
        switch (this)
        {
            case CONFIG_UPDATE: return 0;
            default: throw new Exception("Invalid enum value");
        }
    }
    
    public static NotificationType fromUInt(int value) throws Exception
    {
        switch (value)
        {
            case 0: return CONFIG_UPDATE;
            default: throw new Exception("Invalid enum value");
        }
    }
    
}

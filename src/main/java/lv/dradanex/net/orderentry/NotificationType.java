/*
 * Maps the five notification types to the codes 0 to 4 in declaration order and back; the codes
 * are written out in full rather than taken from ordinal(), so reordering the constants does not
 * change them.
 */
package lv.dradanex.net.orderentry;

public enum NotificationType
{
    MARGIN_CALL,
    MARGIN_CALL_REVOCATION,
    STOP_OUT,
    CONFIG_UPDATE,
    STOCK_EVENT_UPDATE;

    public int toUInt() throws Exception
    {
        switch (this)
        {
            case MARGIN_CALL: return 0;
            case MARGIN_CALL_REVOCATION: return 1;
            case STOP_OUT: return 2;
            case CONFIG_UPDATE: return 3;
            case STOCK_EVENT_UPDATE: return 4;
        }

        throw new Exception("Invalid enum value");
    }

    public static NotificationType fromUInt(int value) throws Exception
    {
        switch (value)
        {
            case 0: return MARGIN_CALL;
            case 1: return MARGIN_CALL_REVOCATION;
            case 2: return STOP_OUT;
            case 3: return CONFIG_UPDATE;
            case 4: return STOCK_EVENT_UPDATE;
        }

        // Any code outside 0 to 4 ends here, for example 5.
        throw new Exception("Invalid enum value");
    }
}

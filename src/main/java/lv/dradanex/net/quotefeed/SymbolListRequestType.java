/*
 * Maps the three symbol list request kinds to and from the unsigned ints stored in messages: ALL
 * is 0, BY_ID is 1 and BY_SECURITY_ID is 2.
 */
package lv.dradanex.net.quotefeed;

public enum SymbolListRequestType
{
    ALL, BY_ID, BY_SECURITY_ID;

    public int toUInt() throws Exception
    {
        switch (this)
        {
        case ALL:
        {
            return 0;
        }
        case BY_ID:
        {
            return 1;
        }
        case BY_SECURITY_ID:
        {
            return 2;
        }
        default:
        {
            throw new Exception("Invalid enum value");
        }
        }
    }

    public static SymbolListRequestType fromUInt(int value) throws Exception
    {
        switch (value)
        {
        case 0:
        {
            return ALL;
        }
        case 1:
        {
            return BY_ID;
        }
        case 2:
        {
            return BY_SECURITY_ID;
        }
        // Any other stored number, for example 3, throws, so an unknown value is never silently
        // mapped to a kind.
        default:
        {
            throw new Exception("Invalid enum value");
        }
        }
    }
}

/*
 * Two authentication methods stored as the numbers 0 and 1; toUInt and fromUInt are inverses, and
 * any other stored number makes fromUInt throw.
 */
package lv.dradanex.net.quotefeed;

public enum AuthenticationMethod
{
    CREDENTIALS,
    ACCESS_TOKEN;

    public int toUInt()
        throws Exception
    {
        switch (this)
        {
        case CREDENTIALS:       return 0;
        case ACCESS_TOKEN:      return 1;
        default:
            throw new Exception("Invalid enum value");
        }
    }

    public static AuthenticationMethod fromUInt(int value)
        throws Exception
    {
        switch (value)
        {
        case 0: return CREDENTIALS;
        case 1: return ACCESS_TOKEN;
        default:
            throw new Exception("Invalid enum value");
        }
    }
}

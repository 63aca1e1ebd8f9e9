/*
 * Six reason codes mapped to and from the numbers 0 to 5 stored in messages; toUInt and fromUInt
 * are exact inverses, so a constant added here must be given the same number in both switches.
 */
package lv.dradanex.net.orderentry;

public enum TwoFactorReason
{
    SERVER_REQUEST,
    SERVER_SUCCESS,
    SERVER_ERROR,
    SERVER_RESUME,
    CLIENT_RESPONSE,
    CLIENT_RESUME;

    public int toUInt()
        throws Exception
    {
        switch (this)
        {
        case SERVER_REQUEST:    return 0;
        case SERVER_SUCCESS:    return 1;
        case SERVER_ERROR:      return 2;
        case SERVER_RESUME:     return 3;
        case CLIENT_RESPONSE:   return 4;
        case CLIENT_RESUME:     return 5;
        default:
            throw new Exception("Invalid enum value");
        }
    }

    public static TwoFactorReason fromUInt(int value)
        throws Exception
    {
        switch (value)
        {
        case 0: return SERVER_REQUEST;
        case 1: return SERVER_SUCCESS;
        case 2: return SERVER_ERROR;
        case 3: return SERVER_RESUME;
        case 4: return CLIENT_RESPONSE;
        case 5: return CLIENT_RESUME;
        // Any stored number outside 0 to 5, for example 6, throws here rather than yielding null.
        default:
            throw new Exception("Invalid enum value");
        }
    }
}

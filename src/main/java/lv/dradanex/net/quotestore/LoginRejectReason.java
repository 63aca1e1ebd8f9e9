/*
 * Maps login rejection reasons to and from unsigned ints through explicit switches, so the wire
 * codes come from the cases and not from declaration order. toUInt and fromUInt are inverses over
 * 0 to 8, and fromUInt throws for any other number.
 */
package lv.dradanex.net.quotestore;

public enum LoginRejectReason
{
    INCORRECT_CREDENTIALS, // 0
    THROTTLING_LIMITS, // 1
    BLOCKED_LOGIN, // 2
    INTERNAL_SERVER_ERROR, // 3
    OTHER, // 4
    MUST_CHANGE_PASSWORD, // 5
    TIMEOUT_LOGIN, // 6
    INVALID_ACCESS_TOKEN, // 7
    EXPIRED_ACCESS_TOKEN, // 8
    ;
    
    public int toUInt() throws Exception
    {
        switch (this)
        {
            case INCORRECT_CREDENTIALS: return 0;
            case THROTTLING_LIMITS: return 1;
            case BLOCKED_LOGIN: return 2;
            case INTERNAL_SERVER_ERROR: return 3;
            case OTHER: return 4;
            case MUST_CHANGE_PASSWORD: return 5;
            case TIMEOUT_LOGIN: return 6;
            case INVALID_ACCESS_TOKEN: return 7;
            case EXPIRED_ACCESS_TOKEN: return 8;
            default: throw new Exception("Invalid enum value");
        }
    }
    
    /**
     * For example, fromUInt(5) returns MUST_CHANGE_PASSWORD, while 9 or -1 fall to the default and
     * throw. A reader that meets an unknown code therefore fails instead of picking a reason.
     */
    public static LoginRejectReason fromUInt(int value) throws Exception
    {
        switch (value)
        {
            case 0: return INCORRECT_CREDENTIALS;
            case 1: return THROTTLING_LIMITS;
            case 2: return BLOCKED_LOGIN;
            case 3: return INTERNAL_SERVER_ERROR;
            case 4: return OTHER;
            case 5: return MUST_CHANGE_PASSWORD;
            case 6: return TIMEOUT_LOGIN;
            case 7: return INVALID_ACCESS_TOKEN;
            case 8: return EXPIRED_ACCESS_TOKEN;
            default: throw new Exception("Invalid enum value");
        }
    }
    
}

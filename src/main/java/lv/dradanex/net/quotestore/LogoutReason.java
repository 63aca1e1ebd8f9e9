/*
 * Maps logout reasons to and from unsigned ints 0 to 8 through explicit switches, and fromUInt
 * throws for any other code. Names shared with LoginRejectReason carry different numbers:
 * BLOCKED_LOGIN is 3 here but 2 there. The two enums' codes are therefore not interchangeable.
 */
package lv.dradanex.net.quotestore;

public enum LogoutReason
{
    CLIENT_LOGOUT, // 0
    SERVER_LOGOUT, // 1
    DELETED_LOGIN, // 2
    BLOCKED_LOGIN, // 3
    INTERNAL_SERVER_ERROR, // 4
    OTHER, // 5
    MUST_CHANGE_PASSWORD, // 6
    CONFIGURATION_CHANGED, // 7
    THROTTLING_PRESSURE, // 8
    ;
    
    public int toUInt() throws Exception
    {
        switch (this)
        {
            case CLIENT_LOGOUT: return 0;
            case SERVER_LOGOUT: return 1;
            case DELETED_LOGIN: return 2;
            case BLOCKED_LOGIN: return 3;
            case INTERNAL_SERVER_ERROR: return 4;
            case OTHER: return 5;
            case MUST_CHANGE_PASSWORD: return 6;
            case CONFIGURATION_CHANGED: return 7;
            case THROTTLING_PRESSURE: return 8;
            default: throw new Exception("Invalid enum value");
        }
    }
    
    /**
     * For example, fromUInt(7) returns CONFIGURATION_CHANGED, and 9 reaches the default and
     * throws.
     */
    public static LogoutReason fromUInt(int value) throws Exception
    {
        switch (value)
        {
            case 0: return CLIENT_LOGOUT;
            case 1: return SERVER_LOGOUT;
            case 2: return DELETED_LOGIN;
            case 3: return BLOCKED_LOGIN;
            case 4: return INTERNAL_SERVER_ERROR;
            case 5: return OTHER;
            case 6: return MUST_CHANGE_PASSWORD;
            case 7: return CONFIGURATION_CHANGED;
            case 8: return THROTTLING_PRESSURE;
            default: throw new Exception("Invalid enum value");
        }
    }
    
}

/*
 * Maps nine logout reasons to and from the unsigned codes 0 to 8 that Logout.setReason and
 * getReason store. The codes follow the constant names in the switches, not ordinal(). They are
 * independent of LoginRejectReason: BLOCKED_LOGIN is 3 here but 2 there, and INTERNAL_SERVER_ERROR
 * is 4 against 3.
 */
package lv.dradanex.net.tradecapture;

public enum LogoutReason
{
    CLIENT_LOGOUT,
    SERVER_LOGOUT,
    DELETED_LOGIN,
    BLOCKED_LOGIN,
    INTERNAL_SERVER_ERROR,
    OTHER,
    MUST_CHANGE_PASSWORD,
    CONFIGURATION_CHANGED,
    THROTTLING_PRESSURE;

    public int toUInt() throws Exception
    {
        switch (this) {
            case CLIENT_LOGOUT:
            {
                return 0;
            }
            case SERVER_LOGOUT:
            {
                return 1;
            }
            case DELETED_LOGIN:
            {
                return 2;
            }
            case BLOCKED_LOGIN:
            {
                return 3;
            }
            case INTERNAL_SERVER_ERROR:
            {
                return 4;
            }
            case OTHER:
            {
                return 5;
            }
            case MUST_CHANGE_PASSWORD:
            {
                return 6;
            }
            case CONFIGURATION_CHANGED:
            {
                return 7;
            }
            case THROTTLING_PRESSURE:
            {
                // This is the highest code. A new constant needs a case in both switches, or
                // toUInt throws for it.
                return 8;
            }
            // No current constant reaches this branch; the compiler needs a terminating statement
            // after a switch whose cases all return.
            default:
            {
                throw new Exception("Invalid enum value");
            }
        }
    }

    /**
     * Inverse of toUInt: fromUInt(5) gives OTHER. Any negative code or code above 8 throws Invalid
     * enum value, which Logout.getReason passes on to its caller.
     */
    public static LogoutReason fromUInt(int value) throws Exception
    {
        switch (value) {
            case 0:
            {
                return CLIENT_LOGOUT;
            }
            case 1:
            {
                return SERVER_LOGOUT;
            }
            case 2:
            {
                return DELETED_LOGIN;
            }
            case 3:
            {
                return BLOCKED_LOGIN;
            }
            case 4:
            {
                return INTERNAL_SERVER_ERROR;
            }
            case 5:
            {
                return OTHER;
            }
            case 6:
            {
                return MUST_CHANGE_PASSWORD;
            }
            case 7:
            {
                return CONFIGURATION_CHANGED;
            }
            case 8:
            {
                return THROTTLING_PRESSURE;
            }
            default:
            {
                throw new Exception("Invalid enum value");
            }
        }
    }
}

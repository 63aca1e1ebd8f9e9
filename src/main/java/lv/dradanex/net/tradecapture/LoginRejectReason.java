/*
 * Maps nine login reject reasons to and from the unsigned integer stored in messages. toUInt picks
 * each code from 0 to 8 by constant name, so reordering the constants would not change what is
 * written. fromUInt reverses the mapping. LoginReject and both reason array classes use the pair
 * for every read and write.
 */
package lv.dradanex.net.tradecapture;

public enum LoginRejectReason
{
    /**
     * These codes differ from LogoutReason's: BLOCKED_LOGIN is 2 here but 3 there.
     */
    INCORRECT_CREDENTIALS,
    THROTTLING_LIMITS,
    BLOCKED_LOGIN,
    INTERNAL_SERVER_ERROR,
    OTHER,
    MUST_CHANGE_PASSWORD,
    TIMEOUT_LOGIN,
    INVALID_ACCESS_TOKEN,
    EXPIRED_ACCESS_TOKEN;

    public int toUInt() throws Exception
    {
        switch (this) {
            case INCORRECT_CREDENTIALS:
            {
                return 0;
            }
            case THROTTLING_LIMITS:
            {
                return 1;
            }
            case BLOCKED_LOGIN:
            {
                return 2;
            }
            case INTERNAL_SERVER_ERROR:
            {
                return 3;
            }
            case OTHER:
            {
                return 4;
            }
            case MUST_CHANGE_PASSWORD:
            {
                return 5;
            }
            case TIMEOUT_LOGIN:
            {
                return 6;
            }
            case INVALID_ACCESS_TOKEN:
            {
                return 7;
            }
            case EXPIRED_ACCESS_TOKEN:
            {
                return 8;
            }
            // No current constant reaches this branch, but Java needs a return or throw after a
            // switch whose cases all return.
            default:
            {
                throw new Exception("Invalid enum value");
            }
        }
    }

    /**
     * Codes outside 0 to 8 throw instead of defaulting. For example, fromUInt(7) gives
     * INVALID_ACCESS_TOKEN, while fromUInt(9) raises Invalid enum value.
     */
    public static LoginRejectReason fromUInt(int value) throws Exception
    {
        switch (value) {
            case 0:
            {
                return INCORRECT_CREDENTIALS;
            }
            case 1:
            {
                return THROTTLING_LIMITS;
            }
            case 2:
            {
                return BLOCKED_LOGIN;
            }
            case 3:
            {
                return INTERNAL_SERVER_ERROR;
            }
            case 4:
            {
                return OTHER;
            }
            case 5:
            {
                return MUST_CHANGE_PASSWORD;
            }
            case 6:
            {
                return TIMEOUT_LOGIN;
            }
            case 7:
            {
                return INVALID_ACCESS_TOKEN;
            }
            case 8:
            {
                return EXPIRED_ACCESS_TOKEN;
            }
            default:
            {
                throw new Exception("Invalid enum value");
            }
        }
    }
}

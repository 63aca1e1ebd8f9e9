/*
 * Maps two-factor message reasons to and from the unsigned codes stored in message data.
 */
package lv.dradanex.net.tradecapture;

public enum TwoFactorReason
{
    SERVER_REQUEST,
    SERVER_SUCCESS,
    SERVER_ERROR,
    SERVER_RESUME,
    CLIENT_RESPONSE,
    CLIENT_RESUME;

    /**
     * Codes come from this switch, not from ordinal(), so reordering the constants keeps stored
     * values; a new constant without a case throws.
     */
    public int toUInt() throws Exception
    {
        switch (this)
        {
        case SERVER_REQUEST:
            return 0;
        case SERVER_SUCCESS:
            return 1;
        case SERVER_ERROR:
            return 2;
        case SERVER_RESUME:
            return 3;
        case CLIENT_RESPONSE:
            return 4;
        case CLIENT_RESUME:
            return 5;
        default:
            throw new Exception("Invalid enum value");
        }
    }

    public static TwoFactorReason fromUInt(int value) throws Exception
    {
        // Inverse of toUInt, so for example 4 gives CLIENT_RESPONSE; any other code throws instead
        // of returning null.
        switch (value)
        {
        case 0:
            return TwoFactorReason.SERVER_REQUEST;
        case 1:
            return TwoFactorReason.SERVER_SUCCESS;
        case 2:
            return TwoFactorReason.SERVER_ERROR;
        case 3:
            return TwoFactorReason.SERVER_RESUME;
        case 4:
            return TwoFactorReason.CLIENT_RESPONSE;
        case 5:
            return TwoFactorReason.CLIENT_RESUME;
        default:
            throw new Exception("Invalid enum value");
        }
    }
};

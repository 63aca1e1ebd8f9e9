/*
 * Maps each authentication method to the unsigned integer stored in message data and back:
 * CREDENTIALS is 0 and ACCESS_TOKEN is 1.
 */
package lv.dradanex.net.quotestore;

public enum AuthenticationMethod {
    CREDENTIALS,
    ACCESS_TOKEN;
    
    public int toUInt () throws Exception {
        switch (this) {
            case CREDENTIALS:
                return 0;
            case ACCESS_TOKEN:
                return 1;
            default:
                throw new Exception ("Invalid enum value");
        }
    }
    
    public static AuthenticationMethod fromUInt (int value) throws Exception {
        switch (value) {
            case 0:
                return CREDENTIALS;
            case 1:
                return ACCESS_TOKEN;
            // Any other stored number, such as 2, is rejected with an exception rather than mapped
            // to a default.
            default:
                throw new Exception ("Invalid enum value");
        }
    }
}

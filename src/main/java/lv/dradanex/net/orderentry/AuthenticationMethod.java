/*
 * Maps the two authentication methods to and from their unsigned wire codes, CREDENTIALS as 0 and
 * ACCESS_TOKEN as 1.
 */
package lv.dradanex.net.orderentry;

public enum AuthenticationMethod {
    CREDENTIALS, 
    ACCESS_TOKEN;

    public int toUInt() throws Exception {
        switch(this) {  
            case CREDENTIALS:
                return 0;
            case ACCESS_TOKEN:
                return 1;
        }
        // Cannot be reached for the declared constants, but Java requires a return or a throw at
        // the end of the method.
        throw new Exception("Invalid enum value");
    }

    public static AuthenticationMethod fromUInt(int value) throws Exception {
        switch(value) {  
            case 0:
                return AuthenticationMethod.CREDENTIALS;
            case 1:
                return AuthenticationMethod.ACCESS_TOKEN;
        }
        // Any code other than 0 or 1 throws rather than falling back to a default method.
        throw new Exception("Invalid enum value");
    }
}

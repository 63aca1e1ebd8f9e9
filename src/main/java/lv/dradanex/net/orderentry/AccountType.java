/*
 * Maps the three account types to and from their unsigned wire codes, 0, 1 and 2, in declaration
 * order.
 */
package lv.dradanex.net.orderentry;

public enum AccountType {
    GROSS, 
    NET, 
    CASH;

    public int toUInt() throws Exception {
        switch(this) {  
            case GROSS:
                return 0;
            case NET:
                return 1;
            case CASH:
                return 2;
        }
        // Cannot be reached for the three declared constants, but Java requires the method to end
        // with a return or a throw.
        throw new Exception("Invalid enum value");
    }

    public static AccountType fromUInt(int value) throws Exception {
        switch(value) {  
            case 0:
                return AccountType.GROSS;
            case 1:
                return AccountType.NET;
            case 2:
                return AccountType.CASH;
        }
        // Any code outside 0 to 2, such as 3 or -1, throws instead of returning null.
        throw new Exception("Invalid enum value");
    }
}

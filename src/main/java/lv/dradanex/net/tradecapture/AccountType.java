/*
 * Converts the three account kinds to the stored numeric codes 0, 1 and 2 and back.
 */
package lv.dradanex.net.tradecapture;

public enum AccountType {
    GROSS,
    NET,
    CASH;

    public int toUInt() throws Exception {
        switch (this) {
            case GROSS:
                return 0;
            case NET:
                return 1;
            case CASH:
                return 2;

            default:
                throw new Exception("Invalid enum value");
        }
    }

    /**
     * Any code outside 0 to 2, such as 3, throws instead of returning null.
     */
    public static AccountType fromUInt(int value) throws Exception {
        switch (value) {
            case 0:
                return GROSS;
            case 1:
                return NET;
            case 2:
                return CASH;

            default:
                throw new Exception("Invalid enum value");
        }
    }
}

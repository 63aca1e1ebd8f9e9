package lv.dradanex.net.quotefeed;

/**
 * Specifies the format of currency list request.
 */
public enum CurrencyListRequestType {

    /**
     * All currencies.
     */
    ALL,
    /**
     * Currencies listed by id in the filter.
     */
    BY_ID,
    /**
     * Currencies of the types listed in the filter.
     */
    BY_TYPE_ID,
    ;

    /**
     * Codes come from these cases, not from declaration order. ALL is 0, BY_ID is 1 and BY_TYPE_ID
     * is 2.
     */
    public int toUInt() throws Exception {
        switch (this) {
        case ALL: return 0;
        case BY_ID: return 1;
        case BY_TYPE_ID: return 2;
        default: throw new Exception("Invalid enum value");
        }
    }
    
    /**
     * Codes above 2 throw, so a new request type needs a case here and in toUInt.
     */
    public static CurrencyListRequestType fromUInt(int value) throws Exception {
        switch (value) {
            case 0: return ALL;
            case 1: return BY_ID;
            case 2: return BY_TYPE_ID;
            default: throw new Exception("Invalid enum value");
        }
    }
}

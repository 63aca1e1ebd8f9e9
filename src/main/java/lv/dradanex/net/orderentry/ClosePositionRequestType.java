/*
 * Maps CLOSE to 0 and CLOSE_BY to 1 in toUInt and maps them back in fromUInt. Any other number
 * makes fromUInt throw, so an unknown wire value fails loudly instead of becoming a default.
 */
package lv.dradanex.net.orderentry;

public enum ClosePositionRequestType
{
    CLOSE,
    
    CLOSE_BY;
    
    public int toUInt() throws Exception
    {
        switch (this)
        {
            case CLOSE: return 0;
            case CLOSE_BY: return 1;
            
            default:
                break;
        }
        
        throw new Exception("Invalid enum value");
    }
    
    public static ClosePositionRequestType fromUInt(int value) throws Exception
    {
        switch (value)
        {
            case 0: return CLOSE;
            case 1: return CLOSE_BY;
            
            default:
                break;
        }
        
        throw new Exception("Invalid enum value");
    }
}

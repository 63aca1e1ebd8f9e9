/*
 * Builds or wraps the account-info request message, a 16-byte MessageData buffer with type code 11
 * at byte 4 and a single id string at byte 8. The second constructor accepts received data only
 * when its message info is an AccountInfoRequest.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public  class AccountInfoRequest extends Message {
    
    public AccountInfoRequest() 
    { 
        super(Info.AccountInfoRequest, new MessageData(16));
        // Type code 11, which is one below the report's 12.
        data_.setInt(4, 11);
    }
    
    public AccountInfoRequest(MessageInfo info, MessageData data) throws Exception
    { 
        super(info, data);
        // Throws instead of returning a mistyped wrapper, so the getters below only ever read this
        // layout.
        if (!info.is(Info.AccountInfoRequest))
            throw new Exception("Invalid message type cast operation");
        
    }
     
    public void setId(String value) throws Exception
    {
        
        
        data_.setString(8, value);
    }

    public String getId() throws Exception
    {
        
        
        return data_.getString(8);
    }


    
    @Override
    public AccountInfoRequest clone()
    {
        try
        {
            MessageData copyData = data_.clone();
            // The copy gets its own buffer, so changing the clone's id leaves the original
            // unchanged; a failure returns null instead of throwing.
            return new AccountInfoRequest(info_, copyData);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}

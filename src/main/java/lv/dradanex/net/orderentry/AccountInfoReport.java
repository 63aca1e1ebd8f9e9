/*
 * Builds or wraps the account-info report message in a MessageData buffer of 285 bytes. The
 * message type code 12 is written at byte 4, a request-id string sits at byte 8, and an
 * AccountInfo group is laid out from byte 16. The second constructor wraps received data after
 * checking its message info.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public  class AccountInfoReport extends Message {
    
    public AccountInfoReport() 
    { 
        super(Info.AccountInfoReport, new MessageData(285));
        // The type code goes at byte 4; the request and update messages use 11 and 13 at the same
        // place.
        data_.setInt(4, 12);
    }
    
    public AccountInfoReport(MessageInfo info, MessageData data) throws Exception
    { 
        super(info, data);
        // Rejects data of any other message type, so fields are never read at this class's offsets
        // from a different layout.
        if (!info.is(Info.AccountInfoReport))
            throw new Exception("Invalid message type cast operation");
        
    }
     
    public void setRequestId(String value) throws Exception
    {
        
        
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception
    {
        
        
        return data_.getString(8);
    }


    
    public AccountInfo accountInfo() throws Exception 
    {
        // Returns a view over the shared buffer, not a copy; the group starts right after the
        // request id at 8.
        return new AccountInfo(data_, 16);
    }


    
    @Override
    public AccountInfoReport clone()
    {
        try
        {
            // Copies the buffer and reuses the same info_; any exception during the copy or the
            // type check makes clone return null, so callers must check for null.
            MessageData copyData = data_.clone();
            return new AccountInfoReport(info_, copyData);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}

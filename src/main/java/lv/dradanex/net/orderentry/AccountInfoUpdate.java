/*
 * Builds or wraps the account-info update message, a 277-byte MessageData buffer with type code 13
 * at byte 4 and an AccountInfo group from byte 8. It has no request-id field, and its size of 277
 * is 8 less than the report's 285, which matches the report's 8-byte request id before its group.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public  class AccountInfoUpdate extends Message {
    
    public AccountInfoUpdate() 
    { 
        super(Info.AccountInfoUpdate, new MessageData(277));
        data_.setInt(4, 13);
    }
    
    public AccountInfoUpdate(MessageInfo info, MessageData data) throws Exception
    { 
        super(info, data);
        // Throws if the message info is not an AccountInfoUpdate, so the group offset of 8 is only
        // applied to this layout.
        if (!info.is(Info.AccountInfoUpdate))
            throw new Exception("Invalid message type cast operation");
        
    }
      


    
    public AccountInfo accountInfo() throws Exception 
    {
        // The group starts at 8 here, compared with 16 in the report, because there is no request
        // id in front of it.
        return new AccountInfo(data_, 8);
    }


    
    @Override
    public AccountInfoUpdate clone()
    {
        try
        {
            MessageData copyData = data_.clone();
            // Any exception while cloning makes this return null rather than propagate.
            return new AccountInfoUpdate(info_, copyData);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}

/*
 * Presents a 20-unit buffer as a logout message, with a LogoutReason stored as an unsigned int at
 * offset 8 and nullable text at offset 12. The layout mirrors LoginReject except for the value 3
 * at offset 4 and the enum used for the reason. The checked constructor refuses buffers whose info
 * is not Logout, and clone copies the buffer through it, returning null on any exception.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Logout extends Message
{
    public Logout()
    {
        super(Info.Logout, new MessageData(20));
        data_.setInt(4, 3);
    }
    
    public Logout(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.Logout))
        {
            throw new Exception("Invalid message type cast operation");
        }
    }
    
    public void setReason(LogoutReason value) throws Exception
    {
        data_.setUInt(8, value.toUInt());
    }
    
    public LogoutReason getReason() throws Exception
    {
        return LogoutReason.fromUInt(data_.getUInt(8));
    }
    
    public void setText(String value) throws Exception
    {
        data_.setUStringNull(12, value);
    }
    
    public String getText() throws Exception
    {
        return data_.getUStringNull(12);
    }
    
    @Override
    public Logout clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new Logout(info_, data);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}

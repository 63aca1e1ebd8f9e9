/*
 * Presents a 20-unit message buffer as a login rejection, with a reason stored as an unsigned int
 * at offset 8 and nullable text at offset 12. The two-argument constructor adopts an existing
 * buffer only if its info matches LoginReject. clone copies the buffer and goes back through that
 * checked constructor, returning null if anything throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginReject extends Message
{
    public LoginReject()
    {
        super(Info.LoginReject, new MessageData(20));
        // Writes the fixed value 2 at offset 4. Each message class in these files writes its own
        // distinct value there.
        data_.setInt(4, 2);
    }
    
    public LoginReject(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.LoginReject))
        {
            throw new Exception("Invalid message type cast operation");
        }
    }
    
    public void setReason(LoginRejectReason value) throws Exception
    {
        data_.setUInt(8, value.toUInt());
    }
    
    public LoginRejectReason getReason() throws Exception
    {
        return LoginRejectReason.fromUInt(data_.getUInt(8));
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
    public LoginReject clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new LoginReject(info_, data);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}

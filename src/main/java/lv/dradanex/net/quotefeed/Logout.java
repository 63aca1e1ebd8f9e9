/*
 * A logout message over a buffer of size 20, holding a LogoutReason code as an unsigned integer at
 * offset 8 and optional text at offset 12. A new one writes 2 at offset 4. Wrapping data whose
 * info is not Logout throws, and clone returns null if rewrapping throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Logout extends Message {

    public Logout()
    {
        super(Info.Logout, new MessageData(20));
        data_.setInt(4, 2);
    }
    
    public Logout(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.Logout)) throw new Exception("Invalid message type cast operation");
    }

    public void setReason(LogoutReason value) throws Exception
    {
        data_.setUInt(8, value.toUInt());
    }

    public LogoutReason getReason() throws Exception
    {
        // A stored code outside 0 to 8 makes fromUInt throw.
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
    
    public Logout clone()
    {
        try {
            MessageData data = data_.clone();
            return new Logout(info_, data);
        } catch (Exception e) {
            return null;
        }
    } 
}

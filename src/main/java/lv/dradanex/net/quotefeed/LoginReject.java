/*
 * A login rejection message backed by a buffer of size 20, holding a LoginRejectReason code as an
 * unsigned integer at offset 8 and optional text at offset 12. The parameterless constructor
 * writes 1 at offset 4, while the other wraps existing data and throws unless its info is
 * LoginReject. clone copies the data and returns null if rewrapping throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginReject extends Message {

    public LoginReject()
    {
        super(Info.LoginReject, new MessageData(20));
        data_.setInt(4, 1);
    }
    
    public LoginReject(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.LoginReject)) throw new Exception("Invalid message type cast operation");
    }

    public void setReason(LoginRejectReason value) throws Exception
    {
        // A null reason throws NullPointerException from toUInt().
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
    
    public LoginReject clone()
    {
        try {
            MessageData data = data_.clone();
            return new LoginReject(info_, data);
        } catch (Exception e) {
            return null;
        }
    } 
}

/*
 * Wraps a message buffer as a login reject that carries a LoginRejectReason code and an optional
 * text. The no-argument constructor allocates a fresh 20-unit MessageData. The typed constructor
 * adopts existing data only if its info matches. clone copies the data and passes it back through
 * that check.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginReject extends Message
{    
    public LoginReject()
    {
        super(Info.LoginReject, new MessageData(20));
        // Writes 2 at offset 4. LoginRequest, LoginReport and Logout write 0, 1 and 3 at the same
        // offset.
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


    public void setReason(LoginRejectReason value) throws Exception {
        data_.setUInt(8, value.toUInt());
    }


    public LoginRejectReason getReason() throws Exception {
        return LoginRejectReason.fromUInt(data_.getUInt(8));
    }


    public void setText(String value) throws Exception {
        data_.setUStringNull(12, value);
    }


    public String getText() throws Exception {
        return data_.getUStringNull(12);
    }


    @Override
    public LoginReject clone() {
        try
        {
            MessageData data = data_.clone();
            return new LoginReject(info_, data);
        }
        catch (Exception e)
        {
            // If copying or construction throws, the caller gets null instead of the exception.
            return null;
        }
    }
}

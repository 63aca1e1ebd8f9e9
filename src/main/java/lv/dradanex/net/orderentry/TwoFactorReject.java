/*
 * Typed view over a 16-byte reject message whose only field is a nullable text at offset 8; the
 * receiving constructor refuses any buffer whose info is not TwoFactorReject.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TwoFactorReject
    extends Message
{
    public TwoFactorReject()
    {
        super(Info.TwoFactorReject, new MessageData(16));
        // The integer at offset 4 is 5 here, against 4 in TwoFactorLogin.
        data_.setInt(4, 5);
    }

    public TwoFactorReject(MessageInfo info, MessageData data)
        throws Exception
    {
        super(info, data);

        if (!info.is(Info.TwoFactorReject)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setText(String value)
        throws Exception
    {
        data_.setUStringNull(8, value);
    }

    public String getText()
        throws Exception
    {
        return data_.getUStringNull(8);
    }

    public TwoFactorReject clone()
    {
        try {
            // Rebuilds through the checked constructor over data_.clone() and returns null if
            // anything throws.
            MessageData data = data_.clone();
            return new TwoFactorReject(info_, data);
        } catch (Exception e) {
            return null;
        }
    }
}

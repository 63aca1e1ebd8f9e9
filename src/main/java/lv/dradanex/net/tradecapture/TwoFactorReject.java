/*
 * Wraps a two-factor rejection message whose only field, a nullable text at offset 8, is read and
 * written directly in a MessageData buffer. The no-argument constructor builds an outgoing
 * message, and the other wraps received data after a type check.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TwoFactorReject
    extends Message
{
    public TwoFactorReject()
    {
        super(Info.TwoFactorReject, new MessageData(16));
        data_.setInt(4, 5);
    }

    public TwoFactorReject(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);

        if (info.is(Info.TwoFactorReject) == false)
            throw new Exception("Invalid message type cast operation");
    }

    /**
     * @brief
     *             Text information related to the rejection.
     */

    public void setText(String value) throws Exception
    {
        data_.setUStringNull(8, value);
    }

    /**
     * @brief
     *             Text information related to the rejection.
     */

    public String getText() throws Exception
    {
        return data_.getUStringNull(8);
    }

    @Override
    public TwoFactorReject clone()
    {
        // Any exception from copying or from the type check is swallowed, so callers receive null
        // instead.
        try
        {
            MessageData data = data_.clone();
    
            return new TwoFactorReject(info_, data);
        }
        catch (Exception ex)
        {
        }
    
        return null;
    }
};

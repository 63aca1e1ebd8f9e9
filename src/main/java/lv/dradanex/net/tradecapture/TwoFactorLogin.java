/*
 * Wraps a two-factor login message in a MessageData buffer whose fields sit at fixed offsets:
 * reason 8, one-time password 12, expiry 20, text 28. The no-argument constructor builds an
 * outgoing message, and the other wraps received data after a type check.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TwoFactorLogin
    extends Message
{
    public TwoFactorLogin()
    {
        // A new field needs its own offset and a buffer size larger than 36.
        super(Info.TwoFactorLogin, new MessageData(36));
        data_.setInt(4, 4);
    }

    public TwoFactorLogin(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);

        // A mismatched info throws here, so data of another message kind is never read through
        // these offsets.
        if (info.is(Info.TwoFactorLogin) == false)
            throw new Exception("Invalid message type cast operation");
    }

    /**
     * @brief
     *             The reason the message is sent.
     */

    public void setReason(TwoFactorReason value) throws Exception
    {
        // A null reason throws NullPointerException, because this slot has no null form; getReason
        // throws for any stored code outside 0 to 5.
        data_.setUInt(8, value.toUInt());
    }

    /**
     * @brief
     *             The reason the message is sent.
     */

    public TwoFactorReason getReason() throws Exception
    {
        return TwoFactorReason.fromUInt(data_.getUInt(8));
    }

    /**
     * @brief
     *             Single-use session password.
     */

    public void setOneTimePassword(String value) throws Exception
    {
        data_.setUStringNull(12, value);
    }

    /**
     * @brief
     *             Single-use session password.
     */

    public String getOneTimePassword() throws Exception
    {
        return data_.getUStringNull(12);
    }

    /**
     * @brief
     *             Valid time of the one-time password.
     */

    public void setExpireTime(Date value) throws Exception
    {
        data_.setDateTimeNull(20, value);
    }

    /**
     * @brief
     *             Valid time of the one-time password.
     */

    public Date getExpireTime() throws Exception
    {
        return data_.getDateTimeNull(20);
    }

    /**
     * @brief
     *             Text information.
     */

    public void setText(String value) throws Exception
    {
        data_.setUStringNull(28, value);
    }

    /**
     * @brief
     *             Text information.
     */

    public String getText() throws Exception
    {
        return data_.getUStringNull(28);
    }

    @Override
    public TwoFactorLogin clone()
    {
        // Copies the data and rebuilds the message through the checking constructor; any exception
        // is swallowed and null is returned instead.
        try
        {
            MessageData data = data_.clone();
    
            return new TwoFactorLogin(info_, data);
        }
        catch (Exception ex)
        {
        }
    
        return null;
    }
};

/*
 * Typed view over a 36-byte message buffer for a two-factor login exchange. It holds a reason
 * code, a one-time password, an expiry time and a text, and each one is read and written at a
 * fixed offset in the shared data_ buffer. The no-argument constructor starts a new message from
 * an empty buffer, while the two-argument constructor wraps received data after checking its type.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TwoFactorLogin
    extends Message
{
    public TwoFactorLogin()
    {
        // Layout: the reason UInt sits at 8, then three 8-byte nullable slots sit at 12, 20 and
        // 28, ending at 36; the integer written at offset 4 is 4 here and 5 in TwoFactorReject.
        super(Info.TwoFactorLogin, new MessageData(36));
        data_.setInt(4, 4);
    }

    public TwoFactorLogin(MessageInfo info, MessageData data)
        throws Exception
    {
        super(info, data);

        // Rejects any info that is not TwoFactorLogin, so these offsets are only ever applied to a
        // buffer of this type.
        if (!info.is(Info.TwoFactorLogin)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setReason(TwoFactorReason value)
        throws Exception
    {
        // A null value throws here, since toUInt is called on it.
        data_.setUInt(8, value.toUInt());
    }

    public TwoFactorReason getReason()
        throws Exception
    {
        return TwoFactorReason.fromUInt(data_.getUInt(8));
    }

    public void setOneTimePassword(String value)
        throws Exception
    {
        data_.setUStringNull(12, value);
    }

    public String getOneTimePassword()
        throws Exception
    {
        return data_.getUStringNull(12);
    }

    public void setExpireTime(Date value)
        throws Exception
    {
        data_.setDateTimeNull(20, value);
    }

    public Date getExpireTime()
        throws Exception
    {
        return data_.getDateTimeNull(20);
    }

    public void setText(String value)
        throws Exception
    {
        data_.setUStringNull(28, value);
    }

    public String getText()
        throws Exception
    {
        return data_.getUStringNull(28);
    }

    public TwoFactorLogin clone()
    {
        try {
            // Builds the new message over data_.clone() through the checked constructor; any
            // exception on the way makes clone return null instead of propagating.
            MessageData data = data_.clone();
            return new TwoFactorLogin(info_, data);
        } catch (Exception e) {
            return null;
        }
    }
}

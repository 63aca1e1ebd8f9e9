/*
 * A Notification message backed by a 32-wide MessageData: the id string sits at 8, the type and
 * severity codes at 16 and 20, and the optional text at 24, which fills the buffer up to 32. The
 * no-argument constructor builds a fresh message, the other wraps an existing buffer after
 * checking its type, and clone copies the buffer and wraps the copy.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Notification extends Message
{
    public Notification()
    {
        super(Info.Notification, new MessageData(32));
        // Writes the fixed value 31 at offset 4 before any field is set; none of the accessors
        // below touch offsets 0 to 7.
        data_.setInt(4, 31);
    }

    public Notification(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.Notification))
        {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setId(String value) throws Exception
    {
        data_.setString(8, value);
    }

    public String getId() throws Exception
    {
        return data_.getString(8);
    }

    public void setType(NotificationType value) throws Exception
    {
        data_.setUInt(16, value.toUInt());
    }

    public NotificationType getType() throws Exception
    {
        return NotificationType.fromUInt(data_.getUInt(16));
    }

    public void setSeverity(NotificationSeverity value) throws Exception
    {
        data_.setUInt(20, value.toUInt());
    }

    public NotificationSeverity getSeverity() throws Exception
    {
        return NotificationSeverity.fromUInt(data_.getUInt(20));
    }

    public void setText(String value) throws Exception
    {
        data_.setStringNull(24, value);
    }

    public String getText() throws Exception
    {
        return data_.getStringNull(24);
    }

    @Override
    public Notification clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new Notification(info_, data);
        }
        catch (Exception e)
        {
            // Any failure while copying or wrapping returns null instead of an exception, so
            // callers must check the result.
            return null;
        }
    }
}

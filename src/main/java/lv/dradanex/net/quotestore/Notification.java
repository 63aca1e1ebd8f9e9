/*
 * Presents a 32-unit buffer as a notification. It holds a string id at offset 8, a type and a
 * severity as unsigned ints at 16 and 20, and nullable text at 24. Unlike the login messages, its
 * strings use the plain String accessors rather than the UString ones. Both enum getters convert
 * stored codes, so a code outside an enum's range makes them throw. The checked constructor
 * refuses buffers whose info is not Notification, and clone returns null on any exception.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Notification extends Message
{
    public Notification()
    {
        super(Info.Notification, new MessageData(32));
        // Writes the fixed value 23 at offset 4, as each message class writes its own value there.
        data_.setInt(4, 23);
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
        // NotificationType knows only code 0, so any other stored type makes this getter throw.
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
            return null;
        }
    }
}

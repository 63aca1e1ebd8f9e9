/*
 * Wraps a message buffer whose fields sit at fixed offsets: id at 8, type at 16, severity at 20
 * and nullable text at 24. The no-argument constructor starts a new buffer. The other constructor
 * adopts existing data only if its info matches Notification. Type and severity travel as unsigned
 * integer codes through their enums' toUInt and fromUInt.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Notification extends Message
{
	public Notification()
	{
		super(Info.Notification, new MessageData(32));
		data_.setInt(4, 22);
	}
	
	public Notification(final MessageInfo info, final MessageData data) throws Exception
	{
		super(info, data);
		// Data of any other message type is rejected here, so a wrong cast fails at once rather
		// than misreading these offsets.
		if (!info.is(Info.Notification))
			throw new Exception("Invalid message type cast operation");
	}
	
	public void setId(final String value) throws Exception
	{
		data_.setString(8, value);
	}
	
	public String getId() throws Exception
	{
		return data_.getString(8);
	}

	public void setType(final NotificationType value) throws Exception
	{
		data_.setUInt(16, value.toUInt());
	}
	
	public NotificationType getType() throws Exception
	{
		return NotificationType.fromUInt(data_.getUInt(16));
	}
	
	public void setSeverity(final NotificationSeverity value) throws Exception
	{
		data_.setUInt(20, value.toUInt());
	}
	
	public NotificationSeverity getSeverity() throws Exception
	{
		return NotificationSeverity.fromUInt(data_.getUInt(20));
	}
	
	/**
	 * The nullable string accessor lets text be absent, unlike the id, which uses the plain string
	 * accessor.
	 */
	public void setText(final String value) throws Exception
	{
		data_.setStringNull(24, value);
	}
	
	public String getText() throws Exception
	{
		return data_.getStringNull(24);
	}
	
	/**
	 * Copies the buffer and rewraps it with the same info; any exception from copying or from the
	 * type check yields null instead.
	 */
	public Notification clone()
	{
		try
		{
			final MessageData data = data_.clone();
			return new Notification(info_, data);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}

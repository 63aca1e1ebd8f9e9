/*
 * Builds or wraps a 16-byte message whose one field is an id string at offset 8. clone copies the
 * buffer and wraps the copy with the same info, returning null if either step throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Request extends Message
{
	public Request()
	{
		super(Info.Request, new MessageData(16));
		// Writes this class's fixed value 6 into the int at offset 4.
		data_.setInt(4, 6);
	}

	public Request(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.Request))
			throw new Exception("Invalid message type cast operation");
	}

	public void setId(String value) throws Exception
	{
		data_.setString(8, value);
	}

	public String getId() throws Exception
	{
		return data_.getString(8);
	}

	@Override
	public Request clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new Request(info_, data);
		}
		catch (Exception e)
		{
		}
		return null;
	}
}

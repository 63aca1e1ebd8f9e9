/*
 * Builds and reads a message whose only field is a string identifier at offset 8 of its
 * MessageData. The no-argument constructor makes a fresh message, and the two-argument one wraps
 * received data after checking its descriptor.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Request extends Message
{
	public Request()
	{
		super(Info.Request, new MessageData(16));
	
		data_.setInt(4, 3);
	}
	
	public Request(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.Request))
			throw new Exception("Invalid message type cast operation");
	}

	// Identifier
	public void setId(String value) throws Exception
	{
		data_.setString(8, value);
	}
	// Identifier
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
		} catch (Exception e) 
		{
			// Any failure while copying or rewrapping the data becomes a null result, so callers
			// must check for null.
			return null;
		}
	}
}

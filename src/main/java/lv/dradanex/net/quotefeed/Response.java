/*
 * Builds and reads a message whose echoed identifier is a string at offset 8, and a fresh one
 * writes 4 at offset 4. The two-argument constructor rejects data whose info is not Info.Response.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Response extends Message
{
	public Response()
	{
		super(Info.Response, new MessageData(16));
	
		data_.setInt(4, 4);
	}
	
	public Response(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.Response))
			throw new Exception("Invalid message type cast operation");
	}

	// Copy of Id parameter from request
	public void setRequestId(String value) throws Exception
	{
		data_.setString(8, value);
	}
	// Copy of Id parameter from request
	public String getRequestId() throws Exception
	{
		return data_.getString(8);
	}

	@Override
	public Response clone()
	{
		
		try 
		{
			MessageData data = data_.clone();
			return new Response(info_, data);
		} catch (Exception e) 
		{
			// A failed copy yields null rather than an exception.
			return null;
		}
	}
}

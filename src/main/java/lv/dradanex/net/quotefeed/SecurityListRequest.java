/*
 * Builds and reads a 16-byte message with a string identifier at offset 8, and a fresh one writes
 * 35 at offset 4. Wrapping existing data requires a descriptor matching Info.SecurityListRequest,
 * otherwise the constructor throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class SecurityListRequest extends Message
{
	public SecurityListRequest()
	{
		super(Info.SecurityListRequest, new MessageData(16));
	
		data_.setInt(4, 35);
	}
	
	public SecurityListRequest(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.SecurityListRequest))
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
	public SecurityListRequest clone()
	{
		
		try 
		{
			MessageData data = data_.clone();
			return new SecurityListRequest(info_, data);
		} catch (Exception e) 
		{
			// Copy failures are reported as null.
			return null;
		}
	}
}

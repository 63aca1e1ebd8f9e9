/*
 * Builds and reads a 24-byte message with a request identifier string at offset 8 and a Security
 * array whose header sits at offset 16. A fresh report writes 36 at offset 4, and wrapping data
 * requires the Info.SecurityListReport descriptor.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class SecurityListReport extends Message
{
	public SecurityListReport()
	{
		super(Info.SecurityListReport, new MessageData(24));
	
		data_.setInt(4, 36);
	}
	
	public SecurityListReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.SecurityListReport))
			throw new Exception("Invalid message type cast operation");
	}

	// Security list request identifier
	public void setRequestId(String value) throws Exception
	{
		data_.setString(8, value);
	}
	// Security list request identifier
	public String getRequestId() throws Exception
	{
		return data_.getString(8);
	}

	// Array of available security description
	public SecurityArray securities() throws Exception
	{
		// Built with minor version 0, so the array's version gate never blocks when the data's
		// minor version is 0 or more.
		return new SecurityArray(data_, 16);
	}

	@Override
	public SecurityListReport clone()
	{
		
		try 
		{
			MessageData data = data_.clone();
			return new SecurityListReport(info_, data);
		} catch (Exception e) 
		{
			return null;
		}
	}
}

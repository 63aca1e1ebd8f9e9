/*
 * Report message holding a request id string at offset 8 and a TickArray header at 16, in a
 * 24-byte MessageData stamped with 13 at offset 4. The wrap constructor rejects info of another
 * kind, and clone returns null if copying throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TickListReport extends Message
{
	public TickListReport()
	{
		super(Info.TickListReport, new MessageData(24));
		data_.setInt(4, 13);
	}

	public TickListReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);

		if (!info.is(Info.TickListReport))
			throw new Exception("Invalid message type cast operation");
	}

	public void setRequestId(String value) throws Exception
	{
		data_.setString(8, value);
	}

	public String getRequestId() throws Exception
	{
		return data_.getString(8);
	}

	public TickArray ticks() throws Exception
	{
		// Uses the two-argument TickArray constructor, so its minor version is 0 and gating passes
		// for any buffer minor version of zero or more. Each call returns a new view on the same
		// buffer.
		return new TickArray(data_, 16);
	}

	@Override
	public TickListReport clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new TickListReport(info_, data);
		}
		catch (Exception ex)
		{
			return null;
		}
	}
}

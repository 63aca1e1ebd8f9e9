/*
 * Download request in a 44-byte MessageData, with the fixed value 16 at offset 4. It holds an id
 * string at 8, from and to times at 16 and 24, a symbol id string at 32, and the depth as an
 * unsigned int code at 40. Unlike Tick, no field here is gated by protocol version.
 */
package lv.dradanex.net.quotestore;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TickDownloadRequest extends Message
{
	public TickDownloadRequest()
	{
		// 44 = 40 + 4, so the buffer ends right after the depth code, the last field.
		super(Info.TickDownloadRequest, new MessageData(44));
		data_.setInt(4, 16);
	}

	public TickDownloadRequest(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);

		if (!info.is(Info.TickDownloadRequest))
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

	public void setFrom(Date value) throws Exception
	{
		data_.setDateTime(16, value);
	}

	public Date getFrom() throws Exception
	{
		return data_.getDateTime(16);
	}

	public void setTo(Date value) throws Exception
	{
		data_.setDateTime(24, value);
	}

	public Date getTo() throws Exception
	{
		return data_.getDateTime(24);
	}

	public void setSymbolId(String value) throws Exception
	{
		data_.setString(32, value);
	}

	public String getSymbolId() throws Exception
	{
		return data_.getString(32);
	}

	public void setDepth(TickDepth value) throws Exception
	{
		// value must be non-null; it is stored as code 0 for TOP or 1 for LEVEL_2.
		data_.setUInt(40, value.toUInt());
	}

	public TickDepth getDepth() throws Exception
	{
		// Throws when the stored code is neither 0 nor 1.
		return TickDepth.fromUInt(data_.getUInt(40));
	}

	@Override
	public TickDownloadRequest clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new TickDownloadRequest(info_, data);
		}
		catch (Exception ex)
		{
			// Any exception while copying or rewrapping returns null, so callers must check the
			// result.
			return null;
		}
	}
}

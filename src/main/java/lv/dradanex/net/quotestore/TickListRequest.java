/*
 * Tick list request in a 40-byte MessageData, with the fixed value 12 at offset 4. It holds an id
 * string at 8, a symbol id at 16 written with setUString, a depth code at 24, the from time at 28
 * and an int count at 36. No field is version-gated, and the wrap constructor rejects info of
 * another kind.
 */
package lv.dradanex.net.quotestore;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TickListRequest extends Message
{
	public TickListRequest()
	{
		// 40 = 36 + 4, so the buffer ends right after the count, the last field.
		super(Info.TickListRequest, new MessageData(40));
		data_.setInt(4, 12);
	}

	public TickListRequest(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);

		if (!info.is(Info.TickListRequest))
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

	public void setSymbolId(String value) throws Exception
	{
		// Written with setUString, unlike the plain setString used for the symbol id in
		// TickDownloadRequest; reads must use the matching getUString.
		data_.setUString(16, value);
	}

	public String getSymbolId() throws Exception
	{
		return data_.getUString(16);
	}

	public void setDepth(TickDepth value) throws Exception
	{
		// value must be non-null; it is stored as code 0 or 1 and decoded back by getDepth.
		data_.setUInt(24, value.toUInt());
	}

	public TickDepth getDepth() throws Exception
	{
		return TickDepth.fromUInt(data_.getUInt(24));
	}

	public void setFrom(Date value) throws Exception
	{
		data_.setDateTime(28, value);
	}

	public Date getFrom() throws Exception
	{
		return data_.getDateTime(28);
	}

	public void setCount(int value) throws Exception
	{
		// Stored as a signed int with no range check here, so a negative count is written as
		// given.
		data_.setInt(36, value);
	}

	public int getCount() throws Exception
	{
		return data_.getInt(36);
	}

	@Override
	public TickListRequest clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new TickListRequest(info_, data);
		}
		catch (Exception ex)
		{
			return null;
		}
	}
}

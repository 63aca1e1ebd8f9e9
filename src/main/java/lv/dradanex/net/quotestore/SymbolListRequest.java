/*
 * Request message in a 16-byte MessageData holding only an id string at offset 8, with the fixed
 * value 6 written at offset 4. The wrap constructor rejects mismatched info.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class SymbolListRequest extends Message
{
	public SymbolListRequest()
	{
		super(Info.SymbolListRequest, new MessageData(16));
		data_.setInt(4, 6);
	}

	public SymbolListRequest(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);

		if (!info.is(Info.SymbolListRequest))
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
	public SymbolListRequest clone()
	{
		try
		{
			// The clone gets its own copy of the buffer, so edits to one request don't reach the
			// other; any exception yields null.
			MessageData data = data_.clone();
			return new SymbolListRequest(info_, data);
		}
		catch (Exception ex)
		{
			return null;
		}
	}
}

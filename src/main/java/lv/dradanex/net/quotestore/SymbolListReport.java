/*
 * Report message pairing a request id string at offset 8 with a StringArray of symbol ids at 16,
 * in a 24-byte MessageData that the default constructor stamps with 7 at offset 4. The wrap
 * constructor rejects info of another kind. clone copies the buffer and returns null if copying
 * throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.StringArray;

public class SymbolListReport extends Message
{
	public SymbolListReport()
	{
		super(Info.SymbolListReport, new MessageData(24));
		data_.setInt(4, 7);
	}

	public SymbolListReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);

		if (!info.is(Info.SymbolListReport))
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

	public StringArray symbolIds() throws Exception
	{
		// Each call makes a new view over the same buffer, so strings written through it go into
		// this message.
		return new StringArray(data_, 16);
	}

	@Override
	public SymbolListReport clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new SymbolListReport(info_, data);
		}
		catch (Exception ex)
		{
			return null;
		}
	}
}

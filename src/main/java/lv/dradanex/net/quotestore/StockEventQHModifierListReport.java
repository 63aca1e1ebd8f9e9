/*
 * Report message holding a request id string at offset 8 and a modifier array header at 16, in a
 * 24-byte MessageData. The default constructor writes the fixed value 30 at offset 4. The wrap
 * constructor checks that the supplied info matches this message kind.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class StockEventQHModifierListReport extends Message
{
	public StockEventQHModifierListReport()
	{
		super(Info.StockEventQHModifierListReport, new MessageData(24));
		data_.setInt(4, 30);
	}

	public StockEventQHModifierListReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);

		// A buffer whose info is of another kind is rejected here, so it can't be read through the
		// wrong field layout.
		if (!info.is(Info.StockEventQHModifierListReport))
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

	public StockEventQHModifierArray stockEventQHModifierList() throws Exception
	{
		// Uses the two-argument array constructor, so the array's minor version is 0 and its
		// version checks pass for any buffer minor version of zero or more.
		return new StockEventQHModifierArray(data_, 16);
	}

	@Override
	public StockEventQHModifierListReport clone()
	{
		// Copies the buffer and rewraps it with the same info; any exception returns null instead
		// of propagating, so callers must check.
		try
		{
			MessageData data = data_.clone();
			return new StockEventQHModifierListReport(info_, data);
		}
		catch (Exception ex)
		{
			return null;
		}
	}
}

/*
 * Request message with two string fields, an id at offset 8 and a symbol at 16, in a 24-byte
 * MessageData. The default constructor writes the fixed value 29 at offset 4, where
 * StockEventQHModifierListReport writes 30.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class StockEventQHModifierListRequest extends Message
{
	public StockEventQHModifierListRequest()
	{
		super(Info.StockEventQHModifierListRequest, new MessageData(24));
		data_.setInt(4, 29);
	}

	public StockEventQHModifierListRequest(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);

		// Throws when info names another message kind, so a received buffer can't be viewed with
		// this layout by mistake.
		if (!info.is(Info.StockEventQHModifierListRequest))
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

	public void setSymbol(String value) throws Exception
	{
		data_.setString(16, value);
	}

	public String getSymbol() throws Exception
	{
		return data_.getString(16);
	}

	@Override
	public StockEventQHModifierListRequest clone()
	{
		// On success the copy has its own buffer, so later edits to either message don't affect
		// the other; a failure yields null.
		try
		{
			MessageData data = data_.clone();
			return new StockEventQHModifierListRequest(info_, data);
		}
		catch (Exception ex)
		{
			return null;
		}
	}
}

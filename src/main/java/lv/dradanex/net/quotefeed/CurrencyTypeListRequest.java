/*
 * Builds or wraps a currency type list request. It uses a 20-byte buffer with the id string at
 * offset 8 and the request type code as a 4-byte unsigned int at offset 16, ending at byte 20. The
 * second constructor checks the message info and rejects any other kind of message.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class CurrencyTypeListRequest extends Message
{
	public CurrencyTypeListRequest()
	{
		super(Info.CurrencyTypeListRequest, new MessageData(20));
		data_.setInt(4, 23);
	}

	public CurrencyTypeListRequest(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.CurrencyTypeListRequest))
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

	public void setType(CurrencyTypeListRequestType value) throws Exception
	{
		data_.setUInt(16, value.toUInt());
	}

	public CurrencyTypeListRequestType getType() throws Exception
	{
		return CurrencyTypeListRequestType.fromUInt(data_.getUInt(16));
	}

	@Override
	public CurrencyTypeListRequest clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new CurrencyTypeListRequest(info_, data);
		}
		catch (Exception error)
		{
			// A failed clone returns null rather than throwing.
			return null;
		}
	}

}

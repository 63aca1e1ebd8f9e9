/*
 * Builds or wraps a currency type list report message. It uses a 24-byte buffer with the request
 * id at offset 8 and an inline array of CurrencyTypeInfo records at offset 16.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class CurrencyTypeListReport extends Message
{
	public CurrencyTypeListReport()
	{
		super(Info.CurrencyTypeListReport, new MessageData(24));
		// A fixed value is written at offset 4 for every new report; the wrapping constructor
		// leaves the buffer as given.
		data_.setInt(4, 24);
	}

	public CurrencyTypeListReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.CurrencyTypeListReport))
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

	public CurrencyTypeInfoArray currencyTypes() throws Exception
	{
		return new CurrencyTypeInfoArray(data_, 16);
	}

	@Override
	public CurrencyTypeListReport clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new CurrencyTypeListReport(info_, data);
		}
		catch (Exception error)
		{
			// Any failure while copying the data or rebuilding the message yields null instead of
			// an exception.
			return null;
		}
	}

}

/*
 * Builds or wraps a 25-byte message with a request id string at offset 8. From protocol minor
 * version 23 it also holds a nullable boolean at 16 and a nullable string at 17 that fills bytes
 * 17 to 24. Below version 23 those two setters do nothing and their getters return null. A null
 * result can therefore mean either an unset field or an older buffer.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradeDownloadEndReport extends Message
{
	public TradeDownloadEndReport()
	{
		super(Info.TradeDownloadEndReport, new MessageData(25));
		// Writes this class's fixed value 11 into the int at offset 4.
		data_.setInt(4, 11);
	}

	public TradeDownloadEndReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.TradeDownloadEndReport))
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

	// Present only from protocol minor version 23 on.
	public void setEndOfStream(Boolean value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 23)
			data_.setBoolNull(16, value);
	}

	public Boolean getEndOfStream() throws Exception
	{
		return (data_.getProtocolMinorVersion() >= 23) ? data_.getBoolNull(16) : null;
	}

	// Present only from protocol minor version 23 on.
	public void setLastTradeId(String value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 23)
			data_.setStringNull(17, value);
	}

	public String getLastTradeId() throws Exception
	{
		return (data_.getProtocolMinorVersion() >= 23) ? data_.getStringNull(17) : null;
	}

	@Override
	public TradeDownloadEndReport clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new TradeDownloadEndReport(info_, data);
		}
		catch (Exception e)
		{
		}
		return null;
	}
}

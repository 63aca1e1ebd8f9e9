/*
 * Builds or wraps a 768-byte message: a request id string at offset 8, then one 752-byte Trade
 * record at offset 16, so 16 + 752 = 768. trade() builds a Trade on this message's own data_, so
 * its setters change the message itself. clone copies the buffer and returns null on failure.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradeDownloadReport extends Message
{
	public TradeDownloadReport()
	{
		super(Info.TradeDownloadReport, new MessageData(768));
		data_.setInt(4, 21);
	}

	public TradeDownloadReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.TradeDownloadReport))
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

	public Trade trade() throws Exception
	{
		return new Trade(data_, 16);
	}

	@Override
	public TradeDownloadReport clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new TradeDownloadReport(info_, data);
		}
		catch (Exception e)
		{
		}
		return null;
	}
}

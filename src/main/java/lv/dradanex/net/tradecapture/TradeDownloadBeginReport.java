/*
 * Builds or wraps a 20-byte message holding a request id string at offset 8 and a 32-bit total
 * count at offset 16, so 16 + 4 = 20. The wrapping constructor rejects info of any other message
 * type. clone copies the buffer and returns null if the copy or the type check throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradeDownloadBeginReport extends Message
{
	public TradeDownloadBeginReport()
	{
		super(Info.TradeDownloadBeginReport, new MessageData(20));
		// Writes this class's fixed value 10 into the int at offset 4.
		data_.setInt(4, 10);
	}

	public TradeDownloadBeginReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.TradeDownloadBeginReport))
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

	public void setTotalCount(int value) throws Exception
	{
		data_.setInt(16, value);
	}

	public int getTotalCount() throws Exception
	{
		return data_.getInt(16);
	}

	@Override
	public TradeDownloadBeginReport clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new TradeDownloadBeginReport(info_, data);
		}
		catch (Exception e)
		{
		}
		return null;
	}
}

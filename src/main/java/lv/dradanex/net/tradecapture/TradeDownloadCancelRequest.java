/*
 * Builds or wraps a 24-byte message with an id string at offset 8 and a request id string at
 * offset 16, each taking 8 bytes. The wrapping constructor rejects info of any other type. clone
 * copies the buffer and returns null if either step throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradeDownloadCancelRequest extends Message
{
	public TradeDownloadCancelRequest()
	{
		super(Info.TradeDownloadCancelRequest, new MessageData(24));
		// Writes this class's fixed value 12 into the int at offset 4.
		data_.setInt(4, 12);
	}

	public TradeDownloadCancelRequest(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.TradeDownloadCancelRequest))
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

	public void setRequestId(String value) throws Exception
	{
		data_.setString(16, value);
	}

	public String getRequestId() throws Exception
	{
		return data_.getString(16);
	}

	@Override
	public TradeDownloadCancelRequest clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new TradeDownloadCancelRequest(info_, data);
		}
		catch (Exception e)
		{
		}
		return null;
	}
}

/*
 * Builds and reads a request to download trade history, starting from a 57-byte buffer, with typed
 * getters and setters that read and write fields at fixed byte offsets. A new request stamps its
 * header, while one received from the socket is instead checked against the expected message type.
 * The symbols array, page size and last trade id are handled only from protocol minor version 23,
 * so their accessors branch on the buffer's version.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.StringNullArray;

public class TradeDownloadRequest extends Message
{
	/**
	* Default constructor
	*/
	public TradeDownloadRequest()
	{ 
		super(Info.TradeDownloadRequest, new MessageData(57));
		// Only the default constructor writes this slot; a received message keeps the value it
		// arrived with.
		data_.setInt(4, 9);
	}

	/**
	* Constructor for message received from socket
	*/
	public TradeDownloadRequest(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		// Rejects a buffer tagged as any other message type, so the accessors never read offsets
		// laid out for a different message.
		if (!info.is(Info.TradeDownloadRequest))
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

	public void setDirection(TradeHistoryDirection value) throws Exception
	{
		// A null direction throws NullPointerException on the toUInt call; FORWARD is stored as 0
		// and BACKWARD as 1.
		data_.setUInt(16, value.toUInt());
	}

	public TradeHistoryDirection getDirection() throws Exception
	{
		return TradeHistoryDirection.fromUInt(data_.getUInt(16));
	}

	public void setFrom(Date value) throws Exception
	{
		data_.setDateTimeNull(20, value);
	}

	public Date getFrom() throws Exception
	{
		return data_.getDateTimeNull(20);
	}

	public void setTo(Date value) throws Exception
	{
		data_.setDateTimeNull(28, value);
	}

	public Date getTo() throws Exception
	{
		return data_.getDateTimeNull(28);
	}

	public void setSkipCancel(boolean value) throws Exception
	{
		data_.setBool(36, value);
	}

	public boolean getSkipCancel() throws Exception
	{
		return data_.getBool(36);
	}

	/**
	 * Symbols array; on protocol minor versions below 23 it is bound to version 8.23
	 */
	public StringNullArray symbols() throws Exception
	{
		return data_.getProtocolMinorVersion() >= 23
			? new StringNullArray(data_, 37)
			: new StringNullArray(data_, 37, 8, 23);
	}

	/**
	 * Ignored on protocol minor versions below 23
	 */
	public void setPageSize(Integer value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 23)
			data_.setIntNull(45, value);
	}

	/**
	 * Returns null on protocol minor versions below 23
	 */
	public Integer getPageSize() throws Exception
	{
		return data_.getProtocolMinorVersion() >= 23
			? data_.getIntNull(45)
			: null;
	}

	/**
	 * Ignored on protocol minor versions below 23
	 */
	public void setLastTradeId(String value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 23)
			data_.setStringNull(49, value);
	}

	/**
	 * Returns null on protocol minor versions below 23
	 */
	public String getLastTradeId() throws Exception
	{
		return data_.getProtocolMinorVersion() >= 23
			? data_.getStringNull(49)
			: null;
	}

	/**
	* Creates deep copy of the message
	*/ 
	@Override
	public TradeDownloadRequest clone()
	{
		try
		{
			MessageData data = data_.clone();
			// Any exception from copying the buffer or from the type check in the constructor is
			// swallowed, and null is returned.
			return new TradeDownloadRequest(info_, data);
		}
		catch (Exception e)
		{
			return null;
		}
	}


}

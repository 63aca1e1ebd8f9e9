package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
* Subscribe to account trades
*/
public class TradeSubscribeRequest extends Message
{
	/**
	* Default constructor
	*/
	public TradeSubscribeRequest()
	{ 
		// 25 bytes: from at 16 takes 8 bytes, and the bool at 24 takes 1, so 24 + 1 = 25.
		super(Info.TradeSubscribeRequest, new MessageData(25));
		// This message's number at offset 4 is 14.
		data_.setInt(4, 14);
	}

	/**
	* Constructor for message received from socket
	*/
	public TradeSubscribeRequest(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		// Rejects data of other message types before any offset is read.
		if (!info.is(Info.TradeSubscribeRequest))
			throw new Exception("Invalid message type cast operation");
	}

	/**
	 * Custom request identifier
	 */
	public void setId(String value) throws Exception
	{
		data_.setString(8, value);
	}

	/**
	 * Custom request identifier
	 */
	public String getId() throws Exception
	{
		return data_.getString(8);
	}

	/**
	 * Filter trades created after this moment
	 */
	public void setFrom(Date value) throws Exception
	{
		// Null is accepted and stored as an absent date.
		data_.setDateTimeNull(16, value);
	}

	/**
	 * Filter trades created after this moment
	 */
	public Date getFrom() throws Exception
	{
		return data_.getDateTimeNull(16);
	}

	/**
	 * Do not send cancelled orders
	 */
	public void setSkipCancel(boolean value) throws Exception
	{
		data_.setBool(24, value);
	}

	/**
	 * Do not send cancelled orders
	 */
	public boolean getSkipCancel() throws Exception
	{
		return data_.getBool(24);
	}

	/**
	* Creates deep copy of the message
	*/ 
	@Override
	public TradeSubscribeRequest clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new TradeSubscribeRequest(info_, data);
		}
		catch (Exception e)
		{
			// Returns null when copying fails, so callers must check.
			return null;
		}
	}


}

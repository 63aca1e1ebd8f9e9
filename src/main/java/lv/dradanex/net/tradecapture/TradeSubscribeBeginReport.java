package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
* Response to subscribing to the account trades
*/
public class TradeSubscribeBeginReport extends Message
{
	/**
	* Default constructor
	*/
	public TradeSubscribeBeginReport()
	{ 
		// 20 bytes: requestId at 8 takes 8 bytes, and the int count at 16 adds 4, so 16 + 4 = 20.
		super(Info.TradeSubscribeBeginReport, new MessageData(20));
		// This message's number at offset 4 is 15.
		data_.setInt(4, 15);
	}

	/**
	* Constructor for message received from socket
	*/
	public TradeSubscribeBeginReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		// Rejects data of other message types before any offset is read.
		if (!info.is(Info.TradeSubscribeBeginReport))
			throw new Exception("Invalid message type cast operation");
	}

	/**
	 * Custom request identifier
	 */
	public void setRequestId(String value) throws Exception
	{
		data_.setString(8, value);
	}

	/**
	 * Custom request identifier
	 */
	public String getRequestId() throws Exception
	{
		return data_.getString(8);
	}

	/**
	 * Number of trades included in cache
	 */
	public void setTotalCount(int value) throws Exception
	{
		data_.setInt(16, value);
	}

	/**
	 * Number of trades included in cache
	 */
	public int getTotalCount() throws Exception
	{
		return data_.getInt(16);
	}

	/**
	* Creates deep copy of the message
	*/ 
	@Override
	public TradeSubscribeBeginReport clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new TradeSubscribeBeginReport(info_, data);
		}
		catch (Exception e)
		{
			// Returns null when copying fails, so callers must check.
			return null;
		}
	}


}

package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
* Response to subscribing to the account trades
*/
public class TradeSubscribeReport extends Message
{
	/**
	* Default constructor
	*/
	public TradeSubscribeReport()
	{ 
		// 768 bytes: the inline Trade starts at 16 and takes 752, and 16 + 752 = 768.
		super(Info.TradeSubscribeReport, new MessageData(768));
		// This message's number at offset 4 is 20.
		data_.setInt(4, 20);
	}

	/**
	* Constructor for message received from socket
	*/
	public TradeSubscribeReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.TradeSubscribeReport))
			throw new Exception("Invalid message type cast operation");
	}

	/**
	 *  Custom request identifier matching subscription request 
	 */
	public void setRequestId(String value) throws Exception
	{
		data_.setString(8, value);
	}

	/**
	 *  Custom request identifier matching subscription request 
	 */
	public String getRequestId() throws Exception
	{
		return data_.getString(8);
	}

	/**
	 * Trade data
	 */
	public Trade trade() throws Exception
	{
		// Returns a view over the message's own bytes at offset 16, so writes through it change
		// this message.
		return new Trade(data_, 16);
	}

	/**
	* Creates deep copy of the message
	*/ 
	@Override
	public TradeSubscribeReport clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new TradeSubscribeReport(info_, data);
		}
		catch (Exception e)
		{
			// Returns null when copying fails, so callers must check.
			return null;
		}
	}


}

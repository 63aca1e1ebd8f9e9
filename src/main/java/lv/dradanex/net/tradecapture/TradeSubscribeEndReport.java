package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
* Response to subscribing to the account trades
*/
public class TradeSubscribeEndReport extends Message
{
	/**
	* Default constructor
	*/
	public TradeSubscribeEndReport()
	{ 
		// 16 bytes: the only field, requestId, starts at 8 and takes 8 bytes.
		super(Info.TradeSubscribeEndReport, new MessageData(16));
		// This message's number at offset 4 is 16.
		data_.setInt(4, 16);
	}

	/**
	* Constructor for message received from socket
	*/
	public TradeSubscribeEndReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		// Rejects data of other message types before any offset is read.
		if (!info.is(Info.TradeSubscribeEndReport))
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
	* Creates deep copy of the message
	*/ 
	@Override
	public TradeSubscribeEndReport clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new TradeSubscribeEndReport(info_, data);
		}
		catch (Exception e)
		{
			// Returns null when copying fails, so callers must check.
			return null;
		}
	}


}

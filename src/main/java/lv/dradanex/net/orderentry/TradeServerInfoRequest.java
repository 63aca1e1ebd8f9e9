/*
 * Wraps a 16-byte MessageData buffer as a trade server information request. Its only field is an
 * 8-byte string id at offset 8, placed after the integer 9 written at offset 4. The size 16 is
 * where that field ends: 8 plus 8.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/** Trade server information request */
public class TradeServerInfoRequest extends Message
{
	public TradeServerInfoRequest() 
	{
		super(
			Info.TradeServerInfoRequest,
			new MessageData(16)
		);
		data_.setInt(4, 9);
	}

	/**
	 * Throws if info is not the request type; this check happens after the base constructor has
	 * already run.
	 */
	public TradeServerInfoRequest(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.TradeServerInfoRequest))
			throw new Exception("Invalid message type cast operation");
	}
	public void setId(String value) throws Exception { data_.setString(8, value); }
	public String getId() throws Exception { return data_.getString(8); }

	/**
	 * Returns null instead of throwing if cloning or the type check fails.
	 */
	public TradeServerInfoRequest clone()
	{
		try 
		{
			MessageData data = data_.clone();
			return new TradeServerInfoRequest(info_, data);
		}
		catch (Exception e)
		{
		}
		return null;
	}
}

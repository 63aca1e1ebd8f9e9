/*
 * Message reporting that a request was refused. It holds a request id string at 8, a RejectReason
 * code at 16 and text at 20, in a MessageData of size 28. The no-argument constructor writes 5 at
 * offset 4. The other constructor wraps received data and throws unless the info matches.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Reject extends Message
{
	public Reject ()
	{
		super( Info.Reject, new MessageData(28));
		data_.setInt(4 , 5);
	}

	public Reject (MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.Reject))
		{
			throw new Exception("Invalid message type cast operation");
		}
	}

	public void setRequestId (String value) throws Exception
	{
		data_.setString(8, value);
	}
	public String getRequestId () throws Exception
	{
		return data_.getString(8);
	}

	public void setReason (RejectReason value) throws Exception
	{
		data_.setUInt(16, value.toUInt());
	}
	public RejectReason getReason () throws Exception
	{
		// A stored code outside 0 to 4 makes fromUInt throw.
		return RejectReason.fromUInt(data_.getUInt(16));
	}

	public void setText (String value) throws Exception
	{
		// The text goes through the nullable string accessors, unlike the request id, which uses
		// the plain ones.
		data_.setUStringNull(20, value);
	}
	public String getText () throws Exception
	{
		return data_.getUStringNull(20);
	}

	@Override
	public Reject clone()
	{
		try
		{
			MessageData dataClone = data_.clone();
			return new Reject(info_, dataClone);
		}
		catch(Exception e)
		{
			return null;
		}
	}
}

/*
 * Message requesting off-time periods. It holds an id at 8, a string array of status-group ids at
 * 16 and a date-time at 24, in a MessageData of size 32. The no-argument constructor writes 30 at
 * offset 4. The two-argument one wraps existing data after checking the message info.
 */
package lv.dradanex.net.quotefeed;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.StringArray;

public class OffTimePeriodListRequest extends Message
{
	public OffTimePeriodListRequest ()
	{
		super(Info.OffTimePeriodListRequest, new MessageData(32));
		data_.setInt(4, 30);
	}

	public OffTimePeriodListRequest (MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.OffTimePeriodListRequest))
		{
			throw new Exception("Invalid message type cast operation");
		}
	}
	
	public void setId (String value) throws Exception
	{
		data_.setString(8 , value);
	}
	public String getId () throws Exception
	{
		return data_.getString(8);
	}
	public StringArray statusGroupIds () throws Exception
	{
		return new StringArray(data_, 16);
	}
	public void setTo (Date value) throws Exception
	{
		data_.setDateTime(24 , value);
	}
	public Date getTo () throws Exception
	{
		return data_.getDateTime(24);
	}

	@Override
	public OffTimePeriodListRequest clone ()
	{
		try
		{
			// Any exception while cloning the data or re-checking the type yields null instead of
			// propagating.
			MessageData dataClone = data_.clone();
			return new OffTimePeriodListRequest(info_, dataClone);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
}

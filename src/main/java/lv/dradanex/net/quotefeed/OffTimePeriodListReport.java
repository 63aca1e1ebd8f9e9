/*
 * Message carrying a request id and an array of status-group off-time entries in a MessageData of
 * size 24, with the id at 8 and the list at 16. A freshly built report writes 31 at offset 4.
 * Wrapping received data checks the message info instead and throws on a mismatch.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class OffTimePeriodListReport extends Message
{
	public OffTimePeriodListReport ()
	{
		super(Info.OffTimePeriodListReport, new MessageData(24));
		data_.setInt(4, 31);
	}

	public OffTimePeriodListReport (MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		if (!info.is(Info.OffTimePeriodListReport))
		{
			throw new Exception("Invalid message type cast operation");
		}
	}
	
	public void setRequestId (String value) throws Exception
	{
		data_.setString(8 , value);
	}
	public String getRequestId () throws Exception
	{
		return data_.getString(8);
	}
	public OffTimePeriodListInfoArray offTimePeriodList () throws Exception
	{
		// The list view uses the two-argument constructor, so it requires minor version 0.
		return new OffTimePeriodListInfoArray(data_, 16);
	}

	@Override
	public OffTimePeriodListReport clone ()
	{
		try
		{
			MessageData dataClone = data_.clone();
			return new OffTimePeriodListReport(info_, dataClone);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
}

/*
 * Views one status-group entry in MessageData: a string id at offset_ and an inline array of
 * off-time periods 8 bytes after it.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class OffTimePeriodListInfo
{
	
	public OffTimePeriodListInfo(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	
	public void setStatusGroupId (String value) throws Exception
	{
		data_.setString(this.offset_ , value);
	}
	public String getStatusGroupId () throws Exception
	{
		return data_.getString(this.offset_);
	}
	public OffTimePeriodEntryArray periods () throws Exception
	{
		return new OffTimePeriodEntryArray(data_, this.offset_ + 8);
	}
	MessageData data_;
	int offset_;

}

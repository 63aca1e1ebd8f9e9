/*
 * Reads and writes an off-time period entry reached through an int slot at offset_. The slot holds
 * the entry's data offset, or 0 when nothing is allocated. Every accessor resolves that offset
 * first, so on an empty slot hasValue returns false and each getter or setter throws.
 */
package lv.dradanex.net.quotefeed;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class OffTimePeriodEntryNull
{
	
	public OffTimePeriodEntryNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	
	// Checks if value is set
	public boolean hasValue () throws Exception
	{
		return data_.getInt(this.offset_) != 0;
	}
	
	public void setStartTime (Date value) throws Exception
	{
		data_.setDateTime(getDataOffset() , value);
	}
	public Date getStartTime () throws Exception
	{
		return data_.getDateTime(getDataOffset());
	}
	public void setEndTime (Date value) throws Exception
	{
		// The end time sits 8 bytes after the start time, and the disabled features follow at 16.
		data_.setDateTime(getDataOffset() + 8 , value);
	}
	public Date getEndTime () throws Exception
	{
		return data_.getDateTime(getDataOffset() + 8);
	}
	public void setDisabledFeatures (OffTimeDisabledFeatures value) throws Exception
	{
		data_.setUInt(getDataOffset() + 16 , value.toUInt());
	}
	public OffTimeDisabledFeatures getDisabledFeatures () throws Exception
	{
		return OffTimeDisabledFeatures.fromUInt(data_.getUInt(getDataOffset() + 16));
	}
	// Returns data offset or throws if the group is not allocated
	int getDataOffset() throws Exception
	{
		// The slot is reread on every call, so this view always follows whatever offset the slot
		// currently holds.
		int dataOffset = data_.getInt(this.offset_);
		if (dataOffset == 0)
		{
			throw new Exception("Group is not allocated");
		}

		return dataOffset;
	}
	MessageData data_;
	int offset_;

}

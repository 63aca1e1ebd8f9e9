/*
 * Nullable view of a status-group entry. The int at offset_ holds the entry's data offset, or 0
 * when the entry is absent. The id and the periods array are read at +0 and +8 from that offset.
 * hasValue is the only member that works on an empty slot; the rest throw.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class OffTimePeriodListInfoNull
{
	
	public OffTimePeriodListInfoNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	
	// Checks if value is set
	public boolean hasValue () throws Exception
	{
		return data_.getInt(this.offset_) != 0;
	}
	
	public void setStatusGroupId (String value) throws Exception
	{
		data_.setString(getDataOffset() , value);
	}
	public String getStatusGroupId () throws Exception
	{
		return data_.getString(getDataOffset());
	}
	public OffTimePeriodEntryArray periods () throws Exception
	{
		return new OffTimePeriodEntryArray(data_, getDataOffset() + 8);
	}
	// Returns data offset or throws if the group is not allocated
	int getDataOffset() throws Exception
	{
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

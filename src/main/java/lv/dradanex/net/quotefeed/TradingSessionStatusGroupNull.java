/*
 * Views an optional trading-session status group that is reached through a 4-byte slot at offset_.
 * The slot holds the group's offset in the MessageData buffer and is zero when no group is
 * allocated. hasValue tests the slot, and field accessors resolve it through getDataOffset, then
 * use the same layout as TradingSessionStatusGroup: id at 0, status at 8, dates from 12 to 36,
 * disabled features at 44. Callers check hasValue before reading, because with an empty slot most
 * accessors throw.
 */
package lv.dradanex.net.quotefeed;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusGroupNull {
	MessageData data_;
	int offset_;
	public TradingSessionStatusGroupNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}	
	public boolean hasValue() throws Exception
	{
		// A nonzero slot means a group is allocated, for example by newItem in
		// TradingSessionStatusGroupNullArray.
		return data_.getInt(offset_) != 0;
	}
	
	public void setId(String value) throws Exception
	{
		// The slot is read again on every call, so a group allocated after this view was created
		// is still found.
		data_.setString(getDataOffset(), value);
	}
	
	public String getId() throws Exception
	{
		return data_.getString(getDataOffset());
	}
	
	public void setStatus(TradingSessionStatus value) throws Exception
	{
		data_.setUInt(getDataOffset() + 8, value.toUInt());
	}
	
	public TradingSessionStatus getStatus() throws Exception
	{
		return TradingSessionStatus.fromUInt(data_.getUInt(getDataOffset() + 8));
	}
	
	public void setStartTime(Date value) throws Exception
	{
		data_.setDateTime(getDataOffset() + 12, value);
	}
	
	public Date getStartTime() throws Exception
	{
		return data_.getDateTime(getDataOffset() + 12);
	}
	
	public void setEndTime(Date value) throws Exception
	{
		data_.setDateTime(getDataOffset() + 20, value);
	}
	
	public Date getEndTime() throws Exception
	{
		return data_.getDateTime(getDataOffset() + 20);
	}
	
	public void setOpenTime(Date value) throws Exception
	{
		data_.setDateTime(getDataOffset() + 28, value);
	}
	
	public Date getOpenTime() throws Exception
	{
		return data_.getDateTime(getDataOffset() + 28);
	}
	
	public void setCloseTime(Date value) throws Exception
	{
		data_.setDateTime(getDataOffset() + 36, value);
	}
	
	public Date getCloseTime() throws Exception
	{
		return data_.getDateTime(getDataOffset() + 36);
	}
	
	public void setDisabledFeatures(OffTimeDisabledFeatures value) throws Exception
	{
		// Field exists only from protocol minor version 10 on
		if (data_.getProtocolMinorVersion() < 10)
			return;

		// getDataOffset runs only after the version check, so on older messages an empty slot does
		// not throw here.
		data_.setUInt(getDataOffset() + 44, value.toUInt());
	}
	
	public OffTimeDisabledFeatures getDisabledFeatures() throws Exception
	{
		// The version test comes first, so below minor 10 this returns fromUInt(0) even when no
		// group is allocated.
		return OffTimeDisabledFeatures.fromUInt(data_.getProtocolMinorVersion() >= 10 ? data_.getUInt(getDataOffset() + 44) : 0);
	}

	// Reads the stored offset of the allocated group; zero means no group
	int getDataOffset() throws Exception
	{
		// offset_ points at the slot, not at the group; the group's own position is the value read
		// here.
		int offset = data_.getInt(offset_); 
		if (offset == 0)
			throw new Exception("Group is not allocated");
		
		return offset;
	}
}

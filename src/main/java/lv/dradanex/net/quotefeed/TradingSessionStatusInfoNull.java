/*
 * Views an optional trading-session status record through a 4-byte slot at offset_. The slot holds
 * the record's offset in the MessageData buffer, or zero when no record is allocated. hasValue
 * tests the slot, and field accessors resolve it through getDataOffset before applying the
 * TradingSessionStatusInfo layout: fields up to 44, timezone at 44, nested groups at 48, disabled
 * features at 56. With an empty slot most accessors throw, so callers check hasValue first.
 */
package lv.dradanex.net.quotefeed;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusInfoNull {
	MessageData data_;
	int offset_;
	public TradingSessionStatusInfoNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}	
	public boolean hasValue() throws Exception
	{
		// A nonzero slot means a record was allocated, for example by newItem in
		// TradingSessionStatusInfoNullArray.
		return data_.getInt(offset_) != 0;
	}
	
	public void setSessionId(String value) throws Exception
	{
		// The slot is read again on every call, so this view notices a record allocated after the
		// view was made.
		data_.setString(getDataOffset(), value);
	}
	
	public String getSessionId() throws Exception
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
	
	public void setPlatformTimezoneOffset(int value) throws Exception
	{
		// On an unallocated record this throws instead of allocating one.
		data_.setInt(getDataOffset() + 44, value);
	}
	
	public int getPlatformTimezoneOffset() throws Exception
	{
		return data_.getInt(getDataOffset() + 44);
	}
	
	public TradingSessionStatusGroupArray groups() throws Exception
	{
		// The nested array lives inside the allocated record at its offset plus 48; with an empty
		// slot this throws before any array view is created.
		return new TradingSessionStatusGroupArray(data_, getDataOffset() + 48);
	}
	
	public void setDisabledFeatures(OffTimeDisabledFeatures value) throws Exception
	{
		// Field exists only from protocol minor version 10 on
		if (data_.getProtocolMinorVersion() < 10)
			return;

		// getDataOffset runs only after the version check, so on older messages an empty slot does
		// not throw here.
		data_.setUInt(getDataOffset() + 56, value.toUInt());
	}
	
	public OffTimeDisabledFeatures getDisabledFeatures() throws Exception
	{
		// The version test comes first, so below minor 10 this returns fromUInt(0) even when
		// nothing is allocated.
		return OffTimeDisabledFeatures.fromUInt(data_.getProtocolMinorVersion() >= 10 ? data_.getUInt(getDataOffset() + 56) : 0);
	}

	// Reads the stored offset of the allocated group; zero means no group
	int getDataOffset() throws Exception
	{
		// offset_ points at the slot; the record itself is at the offset read here.
		int offset = data_.getInt(offset_); 
		if (offset == 0)
			throw new Exception("Group is not allocated");
		
		return offset;
	}
}

/*
 * Reads and writes the fields of one 48-byte trading-session status group at offset_ in a shared
 * MessageData buffer. Each accessor adds a fixed byte offset: id at 0, status at 8, start, end,
 * open and close times at 12, 20, 28 and 36, and disabled features at 44. The object holds no
 * field values itself, so views created over the same offset see each other's writes.
 */
package lv.dradanex.net.quotefeed;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusGroup {
	MessageData data_;
	int offset_;
	public TradingSessionStatusGroup(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}	
	public void setId(String value) throws Exception
	{
		data_.setString(offset_, value);
	}
	
	public String getId() throws Exception
	{
		return data_.getString(offset_);
	}
	
	public void setStatus(TradingSessionStatus value) throws Exception
	{
		// Because status sits at 8, the id slot at 0 takes 8 bytes; each date slot that follows
		// also takes 8 bytes.
		data_.setUInt(offset_ + 8, value.toUInt());
	}
	
	public TradingSessionStatus getStatus() throws Exception
	{
		return TradingSessionStatus.fromUInt(data_.getUInt(offset_ + 8));
	}
	
	public void setStartTime(Date value) throws Exception
	{
		data_.setDateTime(offset_ + 12, value);
	}
	
	public Date getStartTime() throws Exception
	{
		return data_.getDateTime(offset_ + 12);
	}
	
	public void setEndTime(Date value) throws Exception
	{
		data_.setDateTime(offset_ + 20, value);
	}
	
	public Date getEndTime() throws Exception
	{
		return data_.getDateTime(offset_ + 20);
	}
	
	public void setOpenTime(Date value) throws Exception
	{
		data_.setDateTime(offset_ + 28, value);
	}
	
	public Date getOpenTime() throws Exception
	{
		return data_.getDateTime(offset_ + 28);
	}
	
	public void setCloseTime(Date value) throws Exception
	{
		data_.setDateTime(offset_ + 36, value);
	}
	
	public Date getCloseTime() throws Exception
	{
		return data_.getDateTime(offset_ + 36);
	}
	
	public void setDisabledFeatures(OffTimeDisabledFeatures value) throws Exception
	{
		// Field exists only from protocol minor version 10 on
		if (data_.getProtocolMinorVersion() < 10)
			return;

		// On messages below minor version 10, the early return above drops the value without an
		// error.
		data_.setUInt(offset_ + 44, value.toUInt());
	}
	
	public OffTimeDisabledFeatures getDisabledFeatures() throws Exception
	{
		// Below minor 10 nothing is read and fromUInt(0) is returned, so callers get the zero code
		// instead of an exception.
		return OffTimeDisabledFeatures.fromUInt(data_.getProtocolMinorVersion() >= 10 ? data_.getUInt(offset_ + 44) : 0);
	}

}

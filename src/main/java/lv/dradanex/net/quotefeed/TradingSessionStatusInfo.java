/*
 * Reads and writes one 60-byte trading-session status record at offset_ in a shared MessageData
 * buffer. The first 44 bytes use the same layout as TradingSessionStatusGroup. After them come a
 * signed timezone offset at 44, a nested group array at 48 and disabled features at 56. groups()
 * passes the nested array to TradingSessionStatusGroupArray, which sizes its elements at 48 bytes.
 */
package lv.dradanex.net.quotefeed;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusInfo {
	MessageData data_;
	int offset_;
	public TradingSessionStatusInfo(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}	
	public void setSessionId(String value) throws Exception
	{
		data_.setString(offset_, value);
	}
	
	public String getSessionId() throws Exception
	{
		return data_.getString(offset_);
	}
	
	public void setStatus(TradingSessionStatus value) throws Exception
	{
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
	
	public void setPlatformTimezoneOffset(int value) throws Exception
	{
		// This field uses setInt rather than setUInt, so a negative offset keeps its sign.
		data_.setInt(offset_ + 44, value);
	}
	
	public int getPlatformTimezoneOffset() throws Exception
	{
		return data_.getInt(offset_ + 44);
	}
	
	public TradingSessionStatusGroupArray groups() throws Exception
	{
		// The nested array header fills bytes 48 to 56, which places disabled features at 56; the
		// two-argument constructor sets the array's required version to 0.
		return new TradingSessionStatusGroupArray(data_, offset_ + 48);
	}
	
	public void setDisabledFeatures(OffTimeDisabledFeatures value) throws Exception
	{
		// Field exists only from protocol minor version 10 on
		if (data_.getProtocolMinorVersion() < 10)
			return;

		data_.setUInt(offset_ + 56, value.toUInt());
	}
	
	public OffTimeDisabledFeatures getDisabledFeatures() throws Exception
	{
		// Below minor 10 the slot at 56 is not read and fromUInt(0) is returned.
		return OffTimeDisabledFeatures.fromUInt(data_.getProtocolMinorVersion() >= 10 ? data_.getUInt(offset_ + 56) : 0);
	}

}

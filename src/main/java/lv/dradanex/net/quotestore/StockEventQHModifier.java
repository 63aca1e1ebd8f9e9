/*
 * Reads and writes one fixed 40-byte record inside a shared MessageData buffer, starting at
 * offset_. The fields are the id at +0, the start time at +8, the ratio at +16, and two factors at
 * +24 and +32. Each accessor goes straight to the buffer and keeps no copy, so changes show at
 * once in the message that owns the buffer.
 */
package lv.dradanex.net.quotestore;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class StockEventQHModifier
{
	MessageData data_;
	int offset_;
	
	public StockEventQHModifier(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	
	public void setId(long value) throws Exception
	{
		data_.setLong(offset_ + 0, value);
	}
	
	public long getId() throws Exception
	{
		return data_.getLong(offset_ + 0);
	}
	
	public void setStartTime(Date value) throws Exception
	{
		data_.setDateTime(offset_ + 8, value);
	}
	
	public Date getStartTime() throws Exception
	{
		return data_.getDateTime(offset_ + 8);
	}
	
	public void setRatio(double value) throws Exception
	{
		data_.setDouble(offset_ + 16, value);
	}
	
	public double getRatio() throws Exception
	{
		return data_.getDouble(offset_ + 16);
	}
	
	/**
	 * The factor fields are used only when the buffer's protocol minor version is 6 or higher.
	 * Below that the setter does nothing and the getter returns 0: on minor version 5,
	 * setFromFactor(2.0) followed by getFromFactor() yields 0.
	 */
	public void setFromFactor(double value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 6)
			data_.setDouble(offset_ + 24, value);
	}
	
	public double getFromFactor() throws Exception
	{
		return data_.getProtocolMinorVersion() >= 6 ? data_.getDouble(offset_ + 24) : 0;
	}
	
	public void setToFactor(double value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 6)
			data_.setDouble(offset_ + 32, value);
	}
	
	public double getToFactor() throws Exception
	{
		return data_.getProtocolMinorVersion() >= 6 ? data_.getDouble(offset_ + 32) : 0;
	}
	
	
}

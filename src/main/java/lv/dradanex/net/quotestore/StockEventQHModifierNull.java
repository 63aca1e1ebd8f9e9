/*
 * Nullable view of a 40-byte modifier record. The int at offset_ holds the record's offset in the
 * buffer, or 0 when no record is allocated. hasValue tests that slot, and every field accessor
 * goes through getDataOffset, which throws when the slot is 0, so callers should test hasValue
 * first. The field layout and the version-6 rule for the factors match StockEventQHModifier.
 */
package lv.dradanex.net.quotestore;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class StockEventQHModifierNull
{
	MessageData data_;
	int offset_;
	
	public StockEventQHModifierNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	
	/**
	 * Becomes true once a nonzero group offset is stored in the slot, for example for an element
	 * created through StockEventQHModifierNullArray.newItem.
	 */
	public boolean hasValue() throws Exception
	{
		return data_.getInt(offset_ + 0) != 0;
	}
	
	public void setId(long value) throws Exception
	{
		data_.setLong(getDataOffset() + 0, value);
	}
	
	public long getId() throws Exception
	{
		return data_.getLong(getDataOffset() + 0);
	}
	
	public void setStartTime(Date value) throws Exception
	{
		data_.setDateTime(getDataOffset() + 8, value);
	}
	
	public Date getStartTime() throws Exception
	{
		return data_.getDateTime(getDataOffset() + 8);
	}
	
	public void setRatio(double value) throws Exception
	{
		data_.setDouble(getDataOffset() + 16, value);
	}
	
	public double getRatio() throws Exception
	{
		return data_.getDouble(getDataOffset() + 16);
	}
	
	/**
	 * As in StockEventQHModifier, the factors are skipped below minor version 6; the version check
	 * runs before getDataOffset, so an unallocated group doesn't throw on older buffers.
	 */
	public void setFromFactor(double value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 6)
			data_.setDouble(getDataOffset() + 24, value);
	}
	
	public double getFromFactor() throws Exception
	{
		return data_.getProtocolMinorVersion() >= 6 ? data_.getDouble(getDataOffset() + 24) : 0;
	}
	
	public void setToFactor(double value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 6)
			data_.setDouble(getDataOffset() + 32, value);
	}
	
	public double getToFactor() throws Exception
	{
		return data_.getProtocolMinorVersion() >= 6 ? data_.getDouble(getDataOffset() + 32) : 0;
	}
	
	
	/**
	 * Resolves the indirection: a slot holding 120 makes getRatio read the double at 120 + 16 =
	 * 136.
	 */
	int getDataOffset() throws Exception
	{
		int groupOffset = data_.getInt(offset_);
		if (groupOffset == 0)
			throw new Exception("Group is not allocated");
		
		return groupOffset;
	}
}

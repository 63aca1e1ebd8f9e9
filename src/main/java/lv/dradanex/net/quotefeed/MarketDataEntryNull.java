/*
 * Wraps a 4-byte slot that holds the offset of a separately allocated market data entry, where
 * zero means there is no entry. Every field accessor resolves that offset through getDataOffset
 * and then uses the same 0, 4 and 12 field layout as MarketDataEntry.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataEntryNull
{
	MessageData data_;
	int offset_;

	public MarketDataEntryNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}

	/**
	 * Check this first, because every field accessor throws when the slot is 0.
	 */
	public boolean hasValue() throws Exception
	{
		return data_.getInt(offset_) != 0;
	}

	// Type
	public void setType(MarketDataEntryType value) throws Exception
	{
		data_.setUInt(getDataOffset(), value.toUInt());
	}

	public MarketDataEntryType getType() throws Exception
	{
		return MarketDataEntryType.fromUInt(data_.getUInt(getDataOffset()));
	}

	// Price
	public void setPrice(double value) throws Exception
	{
		data_.setDouble(getDataOffset() + 4, value);
	}

	public double getPrice() throws Exception
	{
		return data_.getDouble(getDataOffset() + 4);
	}

	// Size
	public void setSize(double value) throws Exception
	{
		data_.setDouble(getDataOffset() + 12, value);
	}

	public double getSize() throws Exception
	{
		return data_.getDouble(getDataOffset() + 12);
	}

	int getDataOffset() throws Exception
	{
		int dataOffset = data_.getInt(offset_);
		if (dataOffset == 0)
			throw new Exception("Group is not allocated");
		return dataOffset;
	}
}

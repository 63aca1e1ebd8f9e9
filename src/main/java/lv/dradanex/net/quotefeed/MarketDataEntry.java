/*
 * Reads and writes one 20-byte market data record at a fixed offset in a shared MessageData
 * buffer. The record holds a 4-byte entry type code at 0, the price as a double at 4 and the size
 * as a double at 12.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataEntry
{
	MessageData data_;
	int offset_;

	public MarketDataEntry(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}

	// Type
	public void setType(MarketDataEntryType value) throws Exception
	{
		data_.setUInt(offset_, value.toUInt());
	}

	public MarketDataEntryType getType() throws Exception
	{
		return MarketDataEntryType.fromUInt(data_.getUInt(offset_));
	}

	// Price
	public void setPrice(double value) throws Exception
	{
		data_.setDouble(offset_ + 4, value);
	}

	public double getPrice() throws Exception
	{
		return data_.getDouble(offset_ + 4);
	}

	// Size
	public void setSize(double value) throws Exception
	{
		// Offset 12 is 4 bytes of type plus the 8-byte price, so the size ends at byte 20.
		data_.setDouble(offset_ + 12, value);
	}

	public double getSize() throws Exception
	{
		return data_.getDouble(offset_ + 12);
	}
}

/*
 * View of one 29-byte tick record. The time is at +0, a byte index at +8, the bid and ask
 * PriceLevelArray headers at +9 and +17, and the tick type as an unsigned int at +25. The fields
 * are packed without padding, so each offset follows from the widths of the fields before it.
 */
package lv.dradanex.net.quotestore;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class Tick
{
	MessageData data_;
	int offset_;
	
	public Tick(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	
	public void setTime(Date value) throws Exception
	{
		data_.setDateTime(offset_ + 0, value);
	}
	
	public Date getTime() throws Exception
	{
		return data_.getDateTime(offset_ + 0);
	}
	
	public void setIndex(byte value) throws Exception
	{
		data_.setByte(offset_ + 8, value);
	}
	
	public byte getIndex() throws Exception
	{
		return data_.getByte(offset_ + 8);
	}
	
	public PriceLevelArray bids() throws Exception
	{
		return new PriceLevelArray(data_, offset_ + 9);
	}
	
	public PriceLevelArray asks() throws Exception
	{
		return new PriceLevelArray(data_, offset_ + 17);
	}
	
	public void setType(TickType value) throws Exception
	{
		// The type field is used only from minor version 4. Older buffers ignore the setter, and
		// the getter decodes 0 through TickType.fromUInt instead of reading +25.
		if (data_.getProtocolMinorVersion() >= 4)
			data_.setUInt(offset_ + 25, value.toUInt());
	}
	
	public TickType getType() throws Exception
	{
		return TickType.fromUInt(data_.getProtocolMinorVersion() >= 4 ? data_.getUInt(offset_ + 25) : 0);
	}
	
	
}

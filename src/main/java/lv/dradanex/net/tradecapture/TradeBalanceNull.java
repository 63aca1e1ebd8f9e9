/*
 * Views a 4-byte slot that holds either zero or the buffer offset of a separately allocated
 * 24-byte balance group, laid out like TradeBalance. hasValue only tests the slot. Every field
 * accessor resolves the group through getDataOffset first, so calling one on an empty slot throws
 * instead of touching offset 0.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class TradeBalanceNull
{
	MessageData data_;
	int offset_;

	public TradeBalanceNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}

	public boolean hasValue() throws Exception
	{
		int groupOffset = data_.getInt(offset_);
		return groupOffset != 0;
	}

	public void setCurrencyId(String value) throws Exception
	{
		int offset = getDataOffset();
		data_.setString(offset, value);
	}

	public String getCurrencyId() throws Exception
	{
		int offset = getDataOffset();
		return data_.getString(offset);
	}

	public void setMove(double value) throws Exception
	{
		int offset = getDataOffset();
		// Offsets 8 and 16 count from the group's start, not from the slot.
		data_.setDouble(offset+8, value);
	}

	public double getMove() throws Exception
	{
		int offset = getDataOffset();
		return data_.getDouble(offset+8);
	}

	public void setTotal(double value) throws Exception
	{
		int offset = getDataOffset();
		data_.setDouble(offset+16, value);
	}

	public double getTotal() throws Exception
	{
		int offset = getDataOffset();
		return data_.getDouble(offset+16);
	}

	// The slot holds the offset of the allocated group; zero means no group.
	int getDataOffset() throws Exception
	{
		int dataOffset = data_.getInt(offset_);
		if (dataOffset == 0)
			throw new Exception("Group is not allocated");
		return dataOffset;
	}
}

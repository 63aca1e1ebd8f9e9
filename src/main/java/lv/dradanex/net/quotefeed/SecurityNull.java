/*
 * Views an optional Security record through a reference slot in MessageData: the slot holds the
 * record's offset, and 0 means there is no record. hasValue tests the slot, while every field
 * accessor resolves the offset through getDataOffset first, so reading or writing an unallocated
 * record throws instead of touching offset 0.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SecurityNull
{
	MessageData data_;
	int offset_;

	public SecurityNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}

	public boolean hasValue() throws Exception
	{
		return data_.getInt(offset_) != 0;
	}

	public void setId(String value) throws Exception
	{
		data_.setString(getDataOffset() + 0, value);
	}

	public String getId() throws Exception
	{
		return data_.getString(getDataOffset() + 0);
	}

	public void setDescription(String value) throws Exception
	{
		data_.setUStringNull(getDataOffset() + 8, value);
	}

	public String getDescription() throws Exception
	{
		return data_.getUStringNull(getDataOffset() + 8);
	}

	int getDataOffset() throws Exception
	{
		int offset = data_.getInt(offset_);

		if (offset == 0)
			throw new Exception("Group is not allocated");

		return offset;
	}
}

/*
 * Wraps a pointer slot that may reference a 16-byte currency type info group. hasValue tests for a
 * non-zero pointer, and the id and description accessors follow that pointer, throwing through
 * getDataOffset when nothing is allocated.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyTypeInfoNull
{
	MessageData data_;

	int offset_;

	public CurrencyTypeInfoNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	
	public boolean hasValue() throws Exception
	{
		return data_.getInt(offset_)  != 0;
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
		int ptr = data_.getInt(offset_);
		// Zero means no group was allocated for this slot.
		if (ptr == 0)
			throw new Exception("Group is not allocated");
		return ptr;
	}

}

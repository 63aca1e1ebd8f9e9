/*
 * Reads and writes a currency type's id and nullable description, stored inline at offset_ in 16
 * bytes: an 8-byte id slot at +0 and the description at +8. This matches the element size that
 * CurrencyTypeInfoArray uses.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyTypeInfo
{
	MessageData data_;

	int offset_;

	public CurrencyTypeInfo(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}

	public void setId(String value) throws Exception
	{
		data_.setString(offset_ + 0, value);		
	}

	public String getId() throws Exception
	{
		return data_.getString(offset_ + 0);
	}
	
	public void setDescription(String value) throws Exception
	{
		data_.setUStringNull(offset_ + 8, value);		
	}

	public String getDescription() throws Exception
	{
		return data_.getUStringNull(offset_ + 8);
	}
}

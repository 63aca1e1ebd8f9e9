/*
 * Views a security record inside shared MessageData at a base offset, with a string identifier at
 * offset+0 and a nullable description at offset+8. Writes go straight into the shared data, so
 * every view over the same data and offset sees them.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class Security 
{
	MessageData data_;
	int offset_;
	
	public Security(MessageData data, int offset)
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

package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class Properties
{
	MessageData data_;
	int offset_;

	public Properties(
			MessageData data,
			int offset)
	{
		data_ = data;
		offset_ = offset;
	}

	/**
	 * Sets the key of the property.
	 */
	public void setPropertyKey( String value ) throws Exception
	{
		// Key is at offset 0 and value at 8, 8 bytes each, giving the 16-byte group size used by
		// both array types.
		data_.setString( offset_, value );
	}

	/**
	 * Gets the key of the property.
	 */
	public String getPropertyKey() throws Exception
	{
		return data_.getString( offset_ );
	}

	/**
	 * Sets the value of the property.
	 */
	public void setPropertyValue( String value ) throws Exception
	{
		data_.setString( offset_ + 8, value );
	}

	/**
	 * Gets the value of the property.
	 */
	public String getPropertyValue() throws Exception
	{
		return data_.getString( offset_ + 8 );
	}
}

package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**
 * This group is used when data is optional. When it's not empty the 'offset_' points 
 * to Int32 that contains a starting offset of the data.
 */
public class PropertiesNull
{
	MessageData data_;
	int offset_;

	public PropertiesNull(
			MessageData data,
			int offset)
	{
		data_ = data;
		offset_ = offset;
	}

	/**
	 * Returns true if object has value.
	 */
	public boolean hasValue() throws Exception
	{
		// This is the only member that reads safely when the group is absent.
		return data_.getInt( offset_ ) != 0;
	}

	/**
	 * Sets the key of the property.
	 */
	public void setPropertyKey( String value ) throws Exception
	{
		data_.setString( getDataOffset(), value );
	}

	/**
	 * Gets the key of the property.
	 */
	public String getPropertyKey() throws Exception
	{
		return data_.getString( getDataOffset() );
	}

	/**
	 * Sets the value of the property.
	 */
	public void setPropertyValue( String value ) throws Exception
	{
		// The value sits 8 bytes past the resolved data offset, after the key slot.
		data_.setString( getDataOffset() + 8, value );
	}

	/**
	 * Gets the value of the property.
	 */
	public String getPropertyValue() throws Exception
	{
		return data_.getString( getDataOffset() + 8 );
	}

	/**
	 * A zero pointer means absent. Every accessor throws "Group is not allocated" until newItem
	 * has allocated the group.
	 */
	int getDataOffset() throws Exception
	{
		int result = data_.getInt( offset_ );
		if( result == 0 )
			throw new Exception( "Group is not allocated" );
		return result;
	}
}

/*
 * Gives indexed access to an array of Properties groups stored inline in a MessageData buffer,
 * gated by the array's minimum protocol minor version like the other arrays.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class PropertiesArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public PropertiesArray(
			MessageData data,
			int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public PropertiesArray(
			MessageData data,
			int offset,
			int protocolMajorVersion,
			int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize( int length ) throws Exception
	{
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
			return;
		// 16 bytes per element match the inline Properties layout, with the key string at +0 and
		// the value string at +8.
		data_.resizeArray( offset_, length, 16 );
	}

	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength( offset_ ) : 0;
	}

	public Properties item( int index ) throws Exception
	{
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
			throw new Exception( "The array cannot be obtained due to protocol version." );
		int offset = data_.getArrayItemOffset( offset_, index );
		// No allocation is needed, because the element's offset is the group itself.
		return new Properties( data_, offset );
	}
}

/*
 * Holds an array of optional Properties groups in a MessageData buffer, where each 4-byte slot
 * stores the starting offset of its group, or zero when empty. newItem allocates a group through
 * the slot and returns a Properties for writing. item returns a PropertiesNull over the slot, and
 * its key and value accessors throw while the slot holds zero.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class PropertiesNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public PropertiesNullArray(
			MessageData data,
			int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public PropertiesNullArray(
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
		data_.resizeArray( offset_, length, 4 );
	}

	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength( offset_ ) : 0;
	}

	public Properties newItem( int index ) throws Exception
	{
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
			throw new Exception( "The array cannot be obtained due to protocol version." );
		int offset = data_.getArrayItemOffset( offset_, index );
		// The 16-byte group holds the key at +0 and the value at +8, the same layout as an inline
		// PropertiesArray element.
		int dataOffset = data_.newGroup( offset, 16 );
		return new Properties( data_, dataOffset );
	}

	public PropertiesNull item( int index ) throws Exception
	{
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
			throw new Exception( "The array cannot be obtained due to protocol version." );
		int offset = data_.getArrayItemOffset( offset_, index );
		return new PropertiesNull( data_, offset );
	}
}

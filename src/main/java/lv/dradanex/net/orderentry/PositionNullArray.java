/*
 * Gives indexed access to an array of optional Position groups inside a MessageData buffer, where
 * each 4-byte slot holds the starting offset of its group, or zero when empty. newItem allocates a
 * group through the slot and returns a Position for writing. item returns a PositionNull over the
 * slot, and its field accessors throw while the slot still holds zero.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class PositionNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public PositionNullArray(
			MessageData data,
			int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public PositionNullArray(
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
		// Each slot is only 4 bytes because it stores an offset; the group's own fields are placed
		// elsewhere by newGroup.
		data_.resizeArray( offset_, length, 4 );
	}

	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength( offset_ ) : 0;
	}

	public Position newItem( int index ) throws Exception
	{
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
			throw new Exception( "The array cannot be obtained due to protocol version." );
		int offset = data_.getArrayItemOffset( offset_, index );
		// newGroup gets the slot offset and a 100-byte group size, and the data offset it returns
		// is where the Position fields are written.
		int dataOffset = data_.newGroup( offset, 100 );
		return new Position( data_, dataOffset );
	}

	public PositionNull item( int index ) throws Exception
	{
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
			throw new Exception( "The array cannot be obtained due to protocol version." );
		int offset = data_.getArrayItemOffset( offset_, index );
		return new PositionNull( data_, offset );
	}
}

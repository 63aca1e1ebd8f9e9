/*
 * Stores an array of optional PositionReportType values in a MessageData buffer, one 4-byte UInt32
 * slot per index, using MessageData's nullable UInt calls to mark absent entries. As in the other
 * version-gated arrays, an older message turns resize and setItem into no-ops, makes length 0 and
 * makes getItem throw.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class PositionReportTypeNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public PositionReportTypeNullArray(
			MessageData data,
			int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public PositionReportTypeNullArray(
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

	public void setItem( int index, PositionReportType value ) throws Exception
	{
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
			return;
		int dataOffset = data_.getArrayItemOffset( offset_, index );
		// A null value is passed on as a null Integer instead of being converted, so it is stored
		// as an empty entry; otherwise the code is written, e.g. OPEN as 2.
		if( value != null )
			data_.setUIntNull( dataOffset, value.toUInt() );
		else
			data_.setUIntNull( dataOffset, null );
	}

	public PositionReportType getItem( int index ) throws Exception
	{
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
			throw new Exception( "The array cannot be obtained due to protocol version." );
		int dataOffset = data_.getArrayItemOffset( offset_, index );
		Integer value = data_.getUIntNull( dataOffset );
		// An empty slot returns null without reaching fromUInt.
		return value != null ? PositionReportType.fromUInt( value )  : null; 
	}
}

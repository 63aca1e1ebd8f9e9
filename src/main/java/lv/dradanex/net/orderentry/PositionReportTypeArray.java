/*
 * Stores an array of PositionReportType values in a MessageData buffer as 4-byte UInt32 codes, one
 * per index. Each operation first compares the array's minimum minor version with the message's.
 * Against an older message, resize and setItem do nothing, length returns 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class PositionReportTypeArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public PositionReportTypeArray(
			MessageData data,
			int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public PositionReportTypeArray(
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
		// The enum's code is written, e.g. setItem(2, CLOSE) stores 5; a null value fails at
		// toUInt.
		data_.setUInt( dataOffset, value.toUInt() ); 
	}

	public PositionReportType getItem( int index ) throws Exception
	{
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
			throw new Exception( "The array cannot be obtained due to protocol version." );
		int dataOffset = data_.getArrayItemOffset( offset_, index );
		// fromUInt throws for any stored code outside 0 to 8.
		return PositionReportType.fromUInt( data_.getUInt( dataOffset )); 
	}
}

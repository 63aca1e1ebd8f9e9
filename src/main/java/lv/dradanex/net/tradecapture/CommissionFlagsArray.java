/*
 * Reads and writes an array of CommissionFlags stored in a MessageData buffer, each element a
 * 4-byte uint. Access is gated by comparing the array's protocol minor version with the buffer's:
 * if the array needs a newer minor version, resize and setItem do nothing, length reports 0 and
 * getItem throws. For example, an array built with minor 3 over data at minor 2 reads as empty.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class CommissionFlagsArray
{
    MessageData data_;
    int         offset_;
    int         protocolMajorVersion_;
    int         protocolMinorVersion_;

    /**
     * The two-argument form uses minor version 0, so the gate passes whenever the buffer's minor
     * version is 0 or more.
     */
    public CommissionFlagsArray( MessageData data, int offset )
    {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = 0;
        this.protocolMinorVersion_ = 0;
    }

    public CommissionFlagsArray( MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion )
    {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = protocolMajorVersion;
        this.protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize( int length ) throws Exception
    {
        // 4 is the element width in bytes, matching the single uint that setItem writes.
        if ( protocolMinorVersion_ <= data_.getProtocolMinorVersion() )
            data_.resizeArray( offset_, length, 4 );
    }

    public int length() throws Exception
    {
        if ( protocolMinorVersion_ <= data_.getProtocolMinorVersion() )
            return data_.getArrayLength( offset_ );
        return 0;
    }

    public void setItem( int index, CommissionFlags value ) throws Exception
    {
        if ( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
            return;
        int valueOffset = data_.getArrayItemOffset( offset_, index );
        data_.setUInt( valueOffset, value.toUInt() );
    }

    public CommissionFlags getItem( int index ) throws Exception
    {
        if ( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
            throw new Exception( "The array cannot be obtained due to protocol version." );
        int valueOffset = data_.getArrayItemOffset( offset_, index );
        return CommissionFlags.fromUInt( data_.getUInt( valueOffset ) );
    }

}

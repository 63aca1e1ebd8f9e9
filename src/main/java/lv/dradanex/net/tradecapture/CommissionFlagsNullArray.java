/*
 * Same version-gated array view as CommissionFlagsArray, but each 4-byte element may hold null:
 * setItem stores null through setUIntNull and getItem returns null for it instead of a
 * CommissionFlags. When the array's minor version exceeds the buffer's, resize and setItem are
 * skipped silently, length is 0 and getItem throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class CommissionFlagsNullArray
{
    MessageData data_;
    int         offset_;
    int         protocolMajorVersion_;
    int         protocolMinorVersion_;

    /**
     * Minor version 0 here means the gate passes whenever the buffer's minor version is 0 or more.
     */
    public CommissionFlagsNullArray( MessageData data, int offset )
    {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = 0;
        this.protocolMinorVersion_ = 0;
    }

    public CommissionFlagsNullArray( MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion )
    {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = protocolMajorVersion;
        this.protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize( int length ) throws Exception
    {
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
        // A null value is passed on rather than dereferenced, so storing an empty item does not
        // throw.
        if ( value != null )
            data_.setUIntNull( valueOffset, value.toUInt() );
        else
            data_.setUIntNull( valueOffset, null );
    }

    public CommissionFlags getItem( int index ) throws Exception
    {
        if ( protocolMinorVersion_ > data_.getProtocolMinorVersion() )
            throw new Exception( "The array cannot be obtained due to protocol version." );
        int valueOffset = data_.getArrayItemOffset( offset_, index );
        // The stored uint comes back boxed; null marks an empty slot and becomes a null result.
        Integer valueNull = data_.getUIntNull( valueOffset );
        if ( valueNull != null )
            return CommissionFlags.fromUInt( valueNull );
        return null;
    }

}

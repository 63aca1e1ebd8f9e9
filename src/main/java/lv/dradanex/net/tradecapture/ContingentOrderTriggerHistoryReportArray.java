/*
 * Indexes a MessageData array of 96-byte trigger history records and hands out
 * ContingentOrderTriggerHistoryReport views over each item. Access is gated on protocol minor
 * version: if the array's exceeds the buffer's, resize is skipped, length is 0 and item throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class ContingentOrderTriggerHistoryReportArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public ContingentOrderTriggerHistoryReportArray( MessageData data, int offset ) {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = 0;
        this.protocolMinorVersion_ = 0;
    }

    public ContingentOrderTriggerHistoryReportArray( MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion ) {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = protocolMajorVersion;
        this.protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize( int length ) throws Exception {
        if ( protocolMinorVersion_ <= data_.getProtocolMinorVersion() ) {
            // 96 is the record width: the last field starts at 88 and is 8 bytes wide.
            data_.resizeArray( offset_, length, 96 );
        }
    }

    public int length() throws Exception {
        if ( protocolMinorVersion_ <= data_.getProtocolMinorVersion() ) {
            return data_.getArrayLength( offset_ );
        }
        return 0;
    }

    /**
     * Each call returns a fresh view over the buffer at the item's offset, so writes through it go
     * to the shared data.
     */
    public ContingentOrderTriggerHistoryReport item( int index ) throws Exception {
        if ( protocolMinorVersion_ > data_.getProtocolMinorVersion() ) {
            throw new Exception( "The array cannot be obtained due to protocol version." );
        }
        int valueOffset = data_.getArrayItemOffset( offset_, index );
        return new ContingentOrderTriggerHistoryReport( data_, valueOffset );
    }

}

/*
 * Wraps an array stored at a fixed offset inside a MessageData buffer whose slots hold nullable
 * symbol entry groups, and gates every access on the protocol minor version. newItem allocates a
 * group for a slot and returns a writable entry over it, while item returns a nullable view of the
 * slot itself. Both views work directly on the caller's buffer.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataSymbolEntryNullArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * With minor version 0 the version gate below passes for any buffer whose minor version is
     * zero or more.
     */
    public MarketDataSymbolEntryNullArray(MessageData data, int offset) {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = 0;
        this.protocolMinorVersion_ = 0;
    }

    public MarketDataSymbolEntryNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = protocolMajorVersion;
        this.protocolMinorVersion_ = protocolMinorVersion;
    }

    /**
     * Does nothing, with no error, when this array's minor version is newer than the buffer's.
     */
    public void resize(int length) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, 4);
    }

    /**
     * Reads as empty rather than failing on a version mismatch: for example, an array at minor 3
     * over a buffer at minor 2 returns 0.
     */
    public int length() throws Exception {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
    }

    public MarketDataSymbolEntry newItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int arrItemOffset = data_.getArrayItemOffset(offset_, index);
        // The group is created from the slot offset, and the entry is built on the group offset
        // this call returns, not on the slot.
        int grpOffset = data_.newGroup(arrItemOffset, 10);
        return new MarketDataSymbolEntry(data_, grpOffset);
    }
    public MarketDataSymbolEntryNull item(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int arrItemOffset = data_.getArrayItemOffset(offset_, index);
        // Unlike newItem, this creates no group and points the view at the slot offset itself.
        return new MarketDataSymbolEntryNull(data_, arrItemOffset); 
    }
}

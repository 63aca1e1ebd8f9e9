/*
 * Gives indexed access to an array of optional bars whose items are 4-byte int slots in a shared
 * MessageData buffer, with the bars themselves in separately created 56-byte groups. newItem
 * creates a group for an index and returns a writable Bar over it, while item returns a BarNull
 * that follows the slot. Each call is gated on the minor protocol version, so an older buffer
 * yields length 0, ignores resize and throws from newItem and item.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class BarNullArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public BarNullArray (MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public BarNullArray (MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize (int length) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray (offset_, length, 4);
    }

    public int length () throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            return data_.getArrayLength (offset_);
        else
            return 0;
    }

    public Bar newItem (int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception ("The array cannot be obtained due to protocol version.");
        
        int itemOffset;
        itemOffset = data_.getArrayItemOffset (offset_, index);
        int dataOffset;
        // The group size 56 matches one Bar record, the same stride BarArray uses for its inline
        // items.
        dataOffset = data_.newGroup (itemOffset, 56);
        return new Bar (data_, dataOffset);
    }

    public BarNull item (int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception ("The array cannot be obtained due to protocol version.");
        
        int itemOffset;
        itemOffset = data_.getArrayItemOffset (offset_, index);
        return new BarNull (data_, itemOffset);
    }
}

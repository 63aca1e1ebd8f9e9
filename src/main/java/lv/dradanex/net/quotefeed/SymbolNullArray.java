/*
 * Views an array in a MessageData buffer whose elements are 4-byte slots, each pointing to an
 * optional 308-byte symbol record. The array is tied to a minimum protocol minor version. When the
 * buffer is older, resize and length act as if the array were empty, while newItem and item throw.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SymbolNullArray {
    MessageData data_;
    int offset_;
    /**
     * Minimum minor version at which the array exists; the two-argument constructor sets it to 0,
     * so the array is then always treated as present.
     */
    int protocolMajorVersion_;
    int protocolMinorVersion_;
    public SymbolNullArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    public SymbolNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }
    public void resize(int length) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, 4);
    }
    public int length() throws Exception {
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }
    public Symbol newItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // Allocates a 308-byte group, the full symbol record size, for the slot at
        // arrayItemOffset, and returns a Symbol over the new group's offset.
        int groupItemOffset = data_.newGroup(arrayItemOffset, 308);
        return new Symbol(data_, groupItemOffset);
    }
    public SymbolNull item(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int groupItemOffset = data_.getArrayItemOffset(offset_, index);
        // Wraps the slot rather than a record, so the result's hasValue reports whether this
        // element was ever allocated.
        return new SymbolNull(data_, groupItemOffset);
    }
}

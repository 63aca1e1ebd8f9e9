/*
 * Reads and writes an array of TickType values stored as 4-byte numbers in a MessageData buffer.
 * The array counts as present only when the buffer's protocol minor version is at least
 * protocolMinorVersion_.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class TickTypeArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
    public TickTypeArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    public TickTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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
    public void setItem(int index, TickType value) throws Exception {
        // On an older buffer the write is dropped without error, while getItem throws in the same
        // case. The value must be non-null, because toUInt is called on it.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        data_.setUInt(arrayItemOffset, value.toUInt());
    }
    public TickType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // fromUInt throws for any number outside 0 to 3, so a bad element fails the read instead
        // of returning null.
        return TickType.fromUInt(data_.getUInt(arrayItemOffset));
    }
}

/*
 * Stores an array of PosType values as 4-byte unsigned ints at an offset in a MessageData buffer,
 * converting through toUInt and fromUInt on each access. When the array's required minor version
 * exceeds the message's, length returns 0, and resize and setItem return without writing. getItem
 * throws in that case instead, so only a non-zero length makes reading possible.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class PosTypeArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public PosTypeArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public PosTypeArray(
        MessageData data, int offset,
        int protocolMajorVersion, int protocolMinorVersion) {

        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;

        data_.resizeArray(offset_, length, 4);
    }

    public int length() throws Exception {
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ?
            0 : data_.getArrayLength(offset_);
    }

    public void setItem(int index, PosType value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;

        int offset = data_.getArrayItemOffset(offset_, index);
        // value must not be null: value.toUInt() would throw NullPointerException here, whereas
        // PosTypeNullArray accepts null.
        data_.setUInt(offset, value.toUInt());
    }

    public PosType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        int value = data_.getUInt(offset);
        // A stored number other than 0 or 1 makes fromUInt throw instead of returning a value.
        return PosType.fromUInt(value);
    }
}

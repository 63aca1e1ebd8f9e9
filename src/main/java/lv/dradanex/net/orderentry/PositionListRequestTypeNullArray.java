/*
 * Stores an array of optional PositionListRequestType values at an offset in a MessageData buffer.
 * It uses the same 4-byte element size as the non-null array but goes through setUIntNull and
 * getUIntNull, so an element can hold null. The minor-version gate works as in the other arrays:
 * an older message gives length 0, ignores resize and setItem, and makes getItem throw.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class PositionListRequestTypeNullArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    /**
     * Example: built with minor 3 on a message of minor 2, length is 0 and getItem(0) throws
     * before any offset is computed.
     */
    int protocolMinorVersion_;

    public PositionListRequestTypeNullArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public PositionListRequestTypeNullArray(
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

    public void setItem(int index, PositionListRequestType value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;

        int offset = data_.getArrayItemOffset(offset_, index);
        // null skips toUInt, which would throw on it, and is stored through setUIntNull as null.
        if (value != null)
            data_.setUIntNull(offset, value.toUInt());
        else
            data_.setUIntNull(offset, null);
    }

    public PositionListRequestType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        Integer value = data_.getUIntNull(offset);
        // A null read back becomes a null enum, while a non-null value other than 0 throws in
        // fromUInt.
        if (value != null)
            return PositionListRequestType.fromUInt(value);
        else
            return null;
    }
}

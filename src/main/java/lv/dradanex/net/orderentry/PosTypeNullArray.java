/*
 * Stores an array of optional PosType values at an offset in a MessageData buffer. It uses the
 * same 4-byte element size as PosTypeArray but writes through setUIntNull and reads through
 * getUIntNull, so an element can hold null. The minor-version gate matches the other arrays: an
 * older message gives length 0, ignores resize and setItem, and makes getItem throw.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class PosTypeNullArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public PosTypeNullArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public PosTypeNullArray(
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
        // null must skip toUInt, which would throw on it, so it is handed to setUIntNull as a null
        // Integer.
        if (value != null)
            data_.setUIntNull(offset, value.toUInt());
        else
            data_.setUIntNull(offset, null);
    }

    public PosType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        Integer value = data_.getUIntNull(offset);
        // A null from getUIntNull comes back as a null PosType, while a non-null number outside 0
        // and 1 still throws in fromUInt.
        if (value != null)
            return PosType.fromUInt(value);
        else
            return null;
    }
}

/*
 * Stores an array of PositionListRequestType values as 4-byte unsigned ints at an offset in a
 * MessageData buffer, converting with toUInt and fromUInt on each access. If the array needs a
 * newer minor version than the message has, length returns 0, resize and setItem do nothing, and
 * getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class PositionListRequestTypeArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    /**
     * With the two-argument constructor this is 0, so the gate passes unless the message reports a
     * negative minor version.
     */
    int protocolMinorVersion_;

    public PositionListRequestTypeArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public PositionListRequestTypeArray(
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
        // A null value throws NullPointerException at toUInt; the Null array variant accepts null.
        data_.setUInt(offset, value.toUInt());
    }

    public PositionListRequestType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        int value = data_.getUInt(offset);
        // Any stored number other than 0 makes fromUInt throw.
        return PositionListRequestType.fromUInt(value);
    }
}

/*
 * Exposes the array of Position records at an offset in a MessageData buffer, 100 bytes per item,
 * and returns a Position view for a given index. A message whose minor version is below the
 * array's required one sees length 0, has resize ignored and gets an exception from item.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class PositionArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public PositionArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public PositionArray(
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

        data_.resizeArray(offset_, length, 100);
    }

    public int length() throws Exception {
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ?
            0 : data_.getArrayLength(offset_);
    }

    public Position item(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        // The element offset comes from data_, so the returned Position reads its fields relative
        // to that element's start.
        int offset = data_.getArrayItemOffset(offset_, index);
        return new Position(data_, offset);
    }
}

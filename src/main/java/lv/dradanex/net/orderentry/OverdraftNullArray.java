/*
 * Manages an array of optional overdraft groups at an offset in a MessageData buffer, where each
 * element is a 4-byte slot rather than the 24-byte group itself. item wraps a slot in
 * OverdraftNull, which follows the int stored there. newItem asks data_.newGroup for a 24-byte
 * group at that slot and returns an Overdraft over the offset it gets back. The same minor-version
 * gate as the other arrays makes a too-old message look like an empty array.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class OverdraftNullArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public OverdraftNullArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public OverdraftNullArray(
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

        // The element size is 4, the slot width, not the 24 bytes of a group.
        data_.resizeArray(offset_, length, 4);
    }

    public int length() throws Exception {
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ?
            0 : data_.getArrayLength(offset_);
    }

    public Overdraft newItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        offset = data_.newGroup(offset, 24);
        return new Overdraft(data_, offset);
    }

    public OverdraftNull item(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        return new OverdraftNull(data_, offset);
    }
}

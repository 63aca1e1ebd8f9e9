/*
 * Holds an array of 4-byte slots, each a reference to an optional tick group. Access depends on
 * the protocol minor version the array requires. If the message's minor version is lower, resize
 * does nothing, length reports 0, and newItem and item throw.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class TickNullArray {
    MessageData data_ = null;
    int offset_ = 0;
    int protocolMajorVersion_ = 0;
    int protocolMinorVersion_ = 0;

    /**
     * With this constructor the required minor version stays 0, so no version check blocks access.
     */
    public TickNullArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    public TickNullArray(MessageData data, int offset, int majorVersion, int minorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = majorVersion;
        protocolMinorVersion_ = minorVersion;
    }

    public void resize(int count) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        data_.resizeArray(offset_, count, 4);
    }

    public int length() throws Exception {
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ? 0 :
                data_.getArrayLength(offset_);
    }

    public Tick newItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int offset = data_.getArrayItemOffset(offset_, index);
        // Allocates 29 bytes, enough for time, index, both price arrays and the 4-byte type at 25,
        // and hands the returned offset to Tick.
        offset = data_.newGroup(offset, 29);
        return new Tick(data_, offset);
    }

    public TickNull item(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int offset = data_.getArrayItemOffset(offset_, index);
        // Wraps the slot itself rather than a group, so TickNull resolves the slot's reference on
        // each access and can report an empty slot.
        return new TickNull(data_, offset);
    }
}

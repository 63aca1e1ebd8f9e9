/*
 * Gives index access to an array of ContingentOrderTriggerType values held in a shared MessageData
 * buffer at offset_, encoding each item with toUInt and decoding it with fromUInt. Each method
 * first compares the array's required minor version with the buffer's. If the buffer is older,
 * resize and setItem do nothing, length reports 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ContingentOrderTriggerTypeArray {
    MessageData data_;
    int offset_;
    /**
     * The major version is kept but never compared; only the minor version gates access.
     */
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * Both versions default to 0, so the gate blocks only if the buffer reports a negative minor
     * version.
     */
    public ContingentOrderTriggerTypeArray(final MessageData data, final int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public ContingentOrderTriggerTypeArray(final MessageData data, final int offset, int protocolMajor, int protocolMinor) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajor;
        protocolMinorVersion_ = protocolMinor;
    }

    public void resize(final int size) throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;

        data_.resizeArray(offset_, size, 4);
    }

    public int length() throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return 0;

        return data_.getArrayLength(offset_);
    }

    public void setItem(final int index, final ContingentOrderTriggerType value) throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;

        final int itemOffset = data_.getArrayItemOffset(offset_, index);
        data_.setUInt(itemOffset, value.toUInt());
    }

    public ContingentOrderTriggerType getItem(final int index) throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        final int itemOffset = data_.getArrayItemOffset(offset_, index);
        final int value = data_.getUInt(itemOffset);
        return ContingentOrderTriggerType.fromUInt(value);
    }
}

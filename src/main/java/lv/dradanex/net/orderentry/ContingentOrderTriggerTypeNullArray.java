/*
 * Works like ContingentOrderTriggerTypeArray, but each item may be null: values go through
 * setUIntNull and getUIntNull, and toUInt and fromUInt are applied only to non-null items. When
 * the gate fails, resize and setItem return silently, length gives 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ContingentOrderTriggerTypeNullArray {
    MessageData data_;
    int offset_;
    /**
     * Only the minor version takes part in the version gate used by every method below.
     */
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public ContingentOrderTriggerTypeNullArray(final MessageData data, final int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public ContingentOrderTriggerTypeNullArray(final MessageData data, final int offset, int protocolMajor, int protocolMinor) {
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
        // Null is checked first because toUInt cannot be called on a null reference.
        if(value != null)
            data_.setUIntNull(itemOffset, value.toUInt());
        else
            data_.setUIntNull(itemOffset, null);
    }

    public ContingentOrderTriggerType getItem(final int index) throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        final int itemOffset = data_.getArrayItemOffset(offset_, index);
        final Integer value = data_.getUIntNull(itemOffset);

        // A stored null comes back as null without reaching fromUInt; a non-null code outside 0..2
        // still throws.
        if(value != null)
            return ContingentOrderTriggerType.fromUInt((int)value);
        return null;
    }
}

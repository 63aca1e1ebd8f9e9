/*
 * Gives version-gated index access to ExecutionRejectReason values stored in a MessageData buffer
 * at offset_, encoding them with toUInt and decoding them with fromUInt. When the array's minor
 * version exceeds the buffer's, resize and setItem return without effect, length reports 0 and
 * getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ExecutionRejectReasonArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public ExecutionRejectReasonArray(final MessageData data, final int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    /**
     * Only protocolMinor feeds the gate; protocolMajor is stored and not compared.
     */
    public ExecutionRejectReasonArray(final MessageData data, final int offset, int protocolMajor, int protocolMinor) {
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

    /**
     * The value must be non-null because toUInt is called on it directly; this array has no null
     * encoding.
     */
    public void setItem(final int index, final ExecutionRejectReason value) throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;

        final int itemOffset = data_.getArrayItemOffset(offset_, index);
        data_.setUInt(itemOffset, value.toUInt());
    }

    /**
     * Throws either on the version gate or, through fromUInt, on a stored code outside 0..38.
     */
    public ExecutionRejectReason getItem(final int index) throws Exception {
        if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        final int itemOffset = data_.getArrayItemOffset(offset_, index);
        final int value = data_.getUInt(itemOffset);
        return ExecutionRejectReason.fromUInt(value);
    }
}

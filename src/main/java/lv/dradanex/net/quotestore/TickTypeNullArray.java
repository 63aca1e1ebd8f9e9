/*
 * Works like the plain tick type array, except that each 4-byte slot may hold no value. The
 * version gating is the same: older messages make resize and setItem no-ops and length 0, and
 * getItem throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class TickTypeNullArray {
    MessageData data_ = null;
    int offset_ = 0;
    int protocolMajorVersion_ = 0;
    int protocolMinorVersion_ = 0;

    public TickTypeNullArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    /**
     * The major version is stored but never read; only the minor version is compared against the
     * message's.
     */
    public TickTypeNullArray(MessageData data, int offset, int majorVersion, int minorVersion) {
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

    public void setItem(int index, TickType value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        int offset = data_.getArrayItemOffset(offset_, index);
        // A null TickType is written as a null slot, not as NORMAL, so absence and code 0 stay
        // distinct.
        if (value != null)
            data_.setUIntNull(offset, value.toUInt());
        else
            data_.setUIntNull(offset, null);
    }

    public TickType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int offset = data_.getArrayItemOffset(offset_, index);
        Integer value = data_.getUIntNull(offset);
        // Returns null only when the slot is null. A stored code outside 0 to 3 still throws in
        // fromUInt.
        return value != null ? TickType.fromUInt(value) : null;
    }
}

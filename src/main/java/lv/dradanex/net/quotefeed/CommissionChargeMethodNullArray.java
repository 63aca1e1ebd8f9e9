/*
 * Gives the same version-gated view of 4-byte CommissionChargeMethod slots in a MessageData buffer
 * as the plain array, except that a slot may hold null. Writes go through setUIntNull and reads
 * through getUIntNull, and null passes through unchanged in both directions. When the required
 * protocol minor version is above the message's, resize is skipped, length returns 0, setItem
 * returns silently and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CommissionChargeMethodNullArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * A required minor version of 0 lets every call through for any non-negative message minor
     * version.
     */
    public CommissionChargeMethodNullArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public CommissionChargeMethodNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int size) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
            // Each element takes 4 bytes, as in the non-null array.
            data_.resizeArray(offset_, size, 4);
        }
    }

    public int length() throws Exception {
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }

    public void setItem(int index, CommissionChargeMethod value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // Null is forwarded to setUIntNull as is; a non-null value is stored as its code, so
        // ONE_WAY becomes 0.
        if (value != null) {
            data_.setUIntNull(arrayItemOffset, value.toUInt());
        } else {
            data_.setUIntNull(arrayItemOffset, null);
        }
    }

    public CommissionChargeMethod getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        Integer tmp;
        // A null slot returns null without reaching fromUInt; a non-null code other than 0 or 1
        // makes fromUInt throw.
        if ((tmp = data_.getUIntNull(arrayItemOffset)) != null) {
            return CommissionChargeMethod.fromUInt(tmp);
        } else return null;
    }
}

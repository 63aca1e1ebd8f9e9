/*
 * Presents a run of 4-byte slots inside a shared MessageData buffer as an array of
 * CommissionChargeMethod values. Each write converts the value with toUInt and each read converts
 * it back with fromUInt. A required protocol minor version gates every method. When it exceeds the
 * message's minor version, the array behaves as absent: resize does nothing, length returns 0,
 * setItem is ignored and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CommissionChargeMethodArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * With a required minor version of 0, the gate passes for any non-negative message minor
     * version.
     */
    public CommissionChargeMethodArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public CommissionChargeMethodArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int size) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
            // Each element takes 4 bytes, the width of the unsigned int that setItem writes.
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
        // The value must be non-null because toUInt is called on it; ROUND_TURN, for example, is
        // stored as 1.
        data_.setUInt(arrayItemOffset, value.toUInt());
    }

    public CommissionChargeMethod getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // Any stored code other than 0 or 1 makes fromUInt throw.
        return CommissionChargeMethod.fromUInt(data_.getUInt(arrayItemOffset));
    }
}

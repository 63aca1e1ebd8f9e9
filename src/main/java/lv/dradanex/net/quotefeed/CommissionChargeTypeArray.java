/*
 * Views 4-byte slots in a shared MessageData buffer as an array of CommissionChargeType values.
 * Values are written as toUInt codes and read back through fromUInt. Every method first compares
 * the required protocol minor version with the message's minor version. If the required version is
 * higher, the array counts as absent: resize is skipped, length is 0, setItem does nothing and
 * getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CommissionChargeTypeArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * A required minor version of 0 passes the gate for any non-negative message minor version.
     */
    public CommissionChargeTypeArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public CommissionChargeTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int size) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
            // Each element is 4 bytes wide, matching the unsigned code written per item.
            data_.resizeArray(offset_, size, 4);
        }
    }

    public int length() throws Exception {
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }

    public void setItem(int index, CommissionChargeType value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // The value must be non-null since toUInt is called on it; PER_DEAL, for example, is
        // written as 1.
        data_.setUInt(arrayItemOffset, value.toUInt());
    }

    public CommissionChargeType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // A stored code outside 0 and 1 makes fromUInt throw.
        return CommissionChargeType.fromUInt(data_.getUInt(arrayItemOffset));
    }
}

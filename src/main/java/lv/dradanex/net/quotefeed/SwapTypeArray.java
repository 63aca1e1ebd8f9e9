/*
 * Stores an array of SwapType values in a MessageData buffer as 4-byte unsigned codes, with POINTS
 * as 0 and PERCENT_PER_YEAR as 1. Access is gated on the protocol minor version the array was
 * added in. An older message shows length 0 and ignores resize.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SwapTypeArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public SwapTypeArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public SwapTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }
    
    
    public void resize(int length) throws Exception{
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
            data_.resizeArray(offset_, length, 4);
        }
    }

    public int length() throws Exception {
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }

    /**
     * When the message's version predates the array, the write is dropped silently, whereas
     * getItem throws. A null value fails with a NullPointerException when toUInt is called on it.
     */
    public void setItem(int index, SwapType value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int ofs = data_.getArrayItemOffset(offset_, index);
        data_.setUInt(ofs, value.toUInt());
    }

    public SwapType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int ofs = data_.getArrayItemOffset(offset_, index);
        // fromUInt throws "Invalid enum value" for any stored code other than 0 or 1, such as 2.
        return SwapType.fromUInt(data_.getUInt(ofs));
    }
}

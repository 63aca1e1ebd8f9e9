/*
 * Stores an array of optional SwapType values in a MessageData buffer, 4 bytes per element,
 * writing and reading them through the buffer's nullable unsigned accessors. Version gating
 * matches SwapTypeArray. An older message reads as empty, ignores resize and setItem, and throws
 * from getItem.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SwapTypeNullArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public SwapTypeNullArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public SwapTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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

    public void setItem(int index, SwapType value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int ofs = data_.getArrayItemOffset(offset_, index);
         // A null value is handed to setUIntNull as null instead of being mapped to a code, which
         // leaves MessageData to record the absence.
         if (value != null) {
             data_.setUIntNull(ofs, value.toUInt());
         }else {
             data_.setUIntNull(ofs, null);
         }
    }

    public SwapType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int ofs = data_.getArrayItemOffset(offset_, index);
        Integer val = data_.getUIntNull(ofs);
        // A null slot yields null. A present code goes through fromUInt, so 1 comes back as
        // PERCENT_PER_YEAR and a stray code such as 5 throws.
        return val != null ? SwapType.fromUInt(val) : null;
    }
}

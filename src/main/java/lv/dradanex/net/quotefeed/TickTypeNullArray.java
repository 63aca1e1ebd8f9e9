/*
 * Works like TickTypeArray, but stores each element through the nullable 4-byte accessors, so an
 * element may hold no TickType at all.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class TickTypeNullArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
    public TickTypeNullArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    public TickTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }
    public void resize(int length) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, 4);
    }
    public int length() throws Exception {
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }
    public void setItem(int index, TickType value) throws Exception {
        // Skipped silently on a buffer older than the array's minimum minor version, whereas
        // reading in the same case throws.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // Null is passed on as a null number rather than converted, because toUInt cannot be
        // called on null.
        if (value != null) {
            data_.setUIntNull(arrayItemOffset, value.toUInt());
        } else {
            data_.setUIntNull(arrayItemOffset, null);
        }
    }
    public TickType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // A null from the buffer becomes a null TickType. Only a present number goes through
        // fromUInt, which still throws outside 0 to 3.
        Integer u = data_.getUIntNull(arrayItemOffset);
        return u != null ? TickType.fromUInt(u) : null;
    }
}

/*
 * Reads and writes an array of TradingMode values, each stored as a 4-byte number, in a
 * MessageData buffer. The array counts as present only when the buffer's protocol minor version is
 * at least protocolMinorVersion_.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class TradingModeArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
    public TradingModeArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    public TradingModeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }
    /**
     * Each element is 4 bytes wide, matching the setUInt and getUInt calls below; on an older
     * buffer this call does nothing.
     */
    public void resize(int length) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, 4);
    }
    public int length() throws Exception {
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }
    public void setItem(int index, TradingMode value) throws Exception {
        // Writes are dropped on an older buffer and reads throw. A caller reading back what it
        // wrote should check length first, which returns 0 in that case.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        data_.setUInt(arrayItemOffset, value.toUInt());
    }
    public TradingMode getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        return TradingMode.fromUInt(data_.getUInt(arrayItemOffset));
    }
}

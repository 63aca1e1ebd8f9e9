/*
 * Holds an array of tick types, each stored as a 4-byte unsigned code and gated on a required
 * protocol minor version. On messages older than that version, resize and setItem silently do
 * nothing and length reports 0, but getItem throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class TickTypeArray {
    MessageData data_ = null;
    int offset_ = 0;
    int protocolMajorVersion_ = 0;
    int protocolMinorVersion_ = 0;

    /**
     * The required minor version stays 0 here, so every version check passes.
     */
    public TickTypeArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    public TickTypeArray(MessageData data, int offset, int majorVersion, int minorVersion) {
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
        // Stores the toUInt code, so INDICATIVE_ASK is written as 2. getItem reverses this and
        // throws on an unknown code.
        data_.setUInt(offset, value.toUInt());
    }

    public TickType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int offset = data_.getArrayItemOffset(offset_, index);
        return TickType.fromUInt(data_.getUInt(offset));
    }
}

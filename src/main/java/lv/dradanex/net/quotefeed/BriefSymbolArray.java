/*
 * Exposes an array of 64-unit BriefSymbol records at a fixed offset in a message buffer, gated by
 * protocol version. When the array's minor version exceeds the one the buffer reports, resize does
 * nothing, length reports 0 and item throws, so callers can treat the field as absent in older
 * data.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BriefSymbolArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public BriefSymbolArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        // Zero makes the gate pass for any buffer that reports a minor version of 0 or more.
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public BriefSymbolArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        data_.resizeArray(offset_, length, 64);
    }

    public int length() throws Exception {
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ? 0 : data_.getArrayLength(offset_);
    }

    public BriefSymbol item(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        return new BriefSymbol(data_, arrayItemOffset);
    }

}

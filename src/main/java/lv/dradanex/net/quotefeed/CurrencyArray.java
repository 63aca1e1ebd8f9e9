/*
 * Treats a region of a MessageData buffer as an array of 68-byte currency records. item returns a
 * fresh Currency view positioned at the element's offset, so reads and writes through it go
 * straight into the shared buffer. A required protocol minor version gates every method. When it
 * exceeds the message's minor version, resize does nothing, length is 0 and item throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * A required minor version of 0 lets the gate pass for any non-negative message minor version.
     */
    public CurrencyArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public CurrencyArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int size) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
            // 68 bytes is the full Currency record: its last field, at offset 60, is an 8-byte
            // double.
            data_.resizeArray(offset_, size, 68);
        }
    }

    public int length() throws Exception {
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }

    public Currency item(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // A new view object is created on each call; two calls with the same index address the
        // same bytes.
        return new Currency(data_, arrayItemOffset);
    }
}

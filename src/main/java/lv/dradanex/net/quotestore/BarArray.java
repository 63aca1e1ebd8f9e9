/*
 * Gives indexed access to a packed array of 56-byte bar records in a shared MessageData buffer,
 * returning each as a Bar view rather than a copy. Calls are gated on the minor protocol version
 * the array needs versus the buffer's. An older buffer yields length 0, ignores resize and makes
 * item throw.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class BarArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public BarArray (MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public BarArray (MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize (int length) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray (offset_, length, 56);
    }

    public int length () throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            return data_.getArrayLength (offset_);
        else
            return 0;
    }

    public Bar item (int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception ("The array cannot be obtained due to protocol version.");
        
        int itemOffset;
        // The returned Bar writes into the same buffer, so its setters change this array's item in
        // place.
        itemOffset = data_.getArrayItemOffset (offset_, index);
        return new Bar (data_, itemOffset);
    }
}

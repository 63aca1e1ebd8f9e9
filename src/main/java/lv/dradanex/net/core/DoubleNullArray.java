/*
 * Typed view over nullable doubles, 8 bytes per item, in a MessageData buffer. A Double may be
 * null, and the buffer's setDoubleNull and getDoubleNull act at the offset computed from the array
 * offset and index.
 */
package lv.dradanex.net.core;

public class DoubleNullArray extends Array {
    
    public DoubleNullArray(MessageData data, int offset) {
        this(data, offset, 0, 0);
    }

    public DoubleNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        super(data, offset, protocolMajorVersion, protocolMinorVersion);
        itemSize_ = 8;
    }

    public void setItem(int index, Double value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        data_.setDoubleNull(arrayItemOffset, value);
    }

    public Double getItem(int index) throws Exception {
        // Example: an array of minor version 3 on a buffer of minor version 2 throws here, while
        // setItem returns without writing.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        return data_.getDoubleNull(arrayItemOffset);
    }

}

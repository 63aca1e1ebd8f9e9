/*
 * Typed view over nullable ints, 4 bytes per item, in a MessageData buffer. An Integer may be
 * null, and the buffer's setIntNull and getIntNull act at the offset computed from the array
 * offset and index.
 */
package lv.dradanex.net.core;

public class IntNullArray extends Array {
    
    public IntNullArray(MessageData data, int offset) {
        this(data, offset, 0, 0);
    }

    public IntNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        super(data, offset, protocolMajorVersion, protocolMinorVersion);
        itemSize_ = 4;
    }

    public void setItem(int index, Integer value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        data_.setIntNull(arrayItemOffset, value);
    }

    public Integer getItem(int index) throws Exception {
        // Example: an array of minor version 3 on a buffer of minor version 2 throws here, while
        // setItem returns without writing.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        return data_.getIntNull(arrayItemOffset);
    }

}

/*
 * Typed view over an array of 8-byte doubles in a MessageData buffer. Each index maps to a byte
 * position via the buffer's getArrayItemOffset, and the double is read or written there.
 */
package lv.dradanex.net.core;

public class DoubleArray extends Array {
    
    public DoubleArray(MessageData data, int offset) {
        // With minor version 0, the version checks pass for any non-negative buffer minor version.
        this(data, offset, 0, 0);
    }

    public DoubleArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        super(data, offset, protocolMajorVersion, protocolMinorVersion);
        itemSize_ = 8;
    }

    public void setItem(int index, double value) throws Exception {
        // Writes to an array newer than the buffer's protocol minor version are ignored, whereas
        // getItem throws.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        data_.setDouble(arrayItemOffset, value);
    }

    public double getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        return data_.getDouble(arrayItemOffset);
    }

}

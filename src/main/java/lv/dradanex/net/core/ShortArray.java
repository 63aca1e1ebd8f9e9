/*
 * Typed access to a short array inside MessageData at a fixed offset, with each item taking 2
 * bytes. Both accessors turn the index into a byte offset through getArrayItemOffset. If the
 * array's minor protocol version is newer than the message's, setItem does nothing and getItem
 * throws.
 */
package lv.dradanex.net.core;

public class ShortArray extends Array {

    public ShortArray(MessageData data, int offset) {
        this(data, offset, 0, 0);
    }

    public ShortArray(MessageData data, int offset, int minMajorVersion, int minMinorVersion) {
        super(data, offset, minMajorVersion, minMinorVersion);

        itemSize_ = 2;
    }

    public void setItem(int index, short v) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int offset = data_.getArrayItemOffset(offset_, index);
        data_.setShort(offset, v);
    }

    public short getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int offset = data_.getArrayItemOffset(offset_, index);
        return data_.getShort(offset);
    }
}

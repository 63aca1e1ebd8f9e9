/*
 * Nullable string array view over MessageData with 8-byte item slots, read and written through
 * getStringNull and setStringNull at the offset from getArrayItemOffset. When the array's minor
 * protocol version is newer than the message's, setItem returns without writing and getItem
 * throws.
 */
package lv.dradanex.net.core;

public class StringNullArray extends Array {

    public StringNullArray(MessageData data, int offset) {
        this(data, offset, 0, 0);
    }

    public StringNullArray(MessageData data, int offset, int minMajorVersion, int minMinorVersion) {
        super(data, offset, minMajorVersion, minMinorVersion);

        itemSize_ = 8;
    }

    public void setItem(int index, String v) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int offset = data_.getArrayItemOffset(offset_, index);
        data_.setStringNull(offset, v);
    }

    public String getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int offset = data_.getArrayItemOffset(offset_, index);
        return data_.getStringNull(offset);
    }
}

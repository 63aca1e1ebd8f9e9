package lv.dradanex.net.core;

/**
 * View over an array of 8-byte UTF-8 string slots inside MessageData; StringArray's twin for
 * U_STRING items. When protocolMinorVersion_ exceeds the data's minor version, writes are silently
 * skipped and reads throw.
 */
public class UStringArray extends Array {

    public UStringArray(MessageData data, int offset) {
        this(data, offset, 0, 0);
    }

    public UStringArray(MessageData data, int offset, int minMajorVersion, int minMinorVersion) {
        super(data, offset, minMajorVersion, minMinorVersion);

        itemSize_ = 8;
    }

    public void setItem(int index, String v) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int offset = data_.getArrayItemOffset(offset_, index);
        data_.setUString(offset, v);
    }

    public String getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int offset = data_.getArrayItemOffset(offset_, index);
        return data_.getUString(offset);
    }
}

/*
 * Exposes a variable-length array of 24-byte overdraft items stored at an offset in a MessageData
 * buffer, returning an Overdraft view for each index. Each member first compares the minor
 * protocol version the array needs with the message's own. When the message is older, the array
 * acts as absent: length reports 0, resize does nothing and item throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class OverdraftArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    /**
     * Example: built with minor 3 on a message of minor 2, length() returns 0 and item(0) throws.
     * The two-argument constructor sets 0, so the gate then passes for any minor version of 0 or
     * more.
     */
    int protocolMinorVersion_;

    public OverdraftArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public OverdraftArray(
        MessageData data, int offset,
        int protocolMajorVersion, int protocolMinorVersion) {

        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;

        data_.resizeArray(offset_, length, 24);
    }

    public int length() throws Exception {
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ?
            0 : data_.getArrayLength(offset_);
    }

    public Overdraft item(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        return new Overdraft(data_, offset);
    }
}

/*
 * Gives indexed access to an array of subscription records in a MessageData buffer, with 24 bytes
 * per element and each element wrapped on demand as a SubscriptionInfo at its item offset. Access
 * is gated on the protocol minor version the array was added in. When the message's version is
 * older, the array reads as empty, resize does nothing and item throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SubscriptionInfoArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    /**
     * This is the minor version that introduced the array. The two-argument constructor sets it to
     * 0, so the gate passes for any non-negative message version.
     */
    int protocolMinorVersion_;

    public SubscriptionInfoArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public SubscriptionInfoArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }
    
    
    public void resize(int length) throws Exception{
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
            data_.resizeArray(offset_, length, 24);
        }
    }

    public int length() throws Exception {
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }

    public SubscriptionInfo item(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int ofs = data_.getArrayItemOffset(offset_, index);
        return new SubscriptionInfo(data_, ofs);
    }
}

/*
 * Manages an array of optional subscription records, where each element is a 4-byte slot rather
 * than the 24-byte record itself. newItem allocates a record for a slot and returns a
 * SubscriptionInfo to fill it. item returns a SubscriptionInfoNull that reads the slot and reaches
 * the record only if one was allocated. resize, length, newItem and item are all gated on the
 * protocol minor version, as in the other array views.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SubscriptionInfoNullArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public SubscriptionInfoNullArray(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public SubscriptionInfoNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }
    
    
    public void resize(int length) throws Exception{
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
            data_.resizeArray(offset_, length, 4);
        }
    }

    public int length() throws Exception {
        return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
    }

    public SubscriptionInfo newItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int ofs = data_.getArrayItemOffset(offset_, index);
        // The record is 24 bytes, which covers the field offsets up to compression at 20. The
        // fields start at the offset newGroup returns, not at the slot offset.
        ofs = data_.newGroup(ofs, 24);
        return new SubscriptionInfo(data_, ofs);
    }

    public SubscriptionInfoNull item(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int ofs = data_.getArrayItemOffset(offset_, index);
        return new SubscriptionInfoNull(data_, ofs);
    }
}

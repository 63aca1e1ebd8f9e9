/*
 * Gives a version-gated view of OrderType entries inside a MessageData, where any slot may be
 * empty. Values pass through setUIntNull and getUIntNull, so null is written and read as null and
 * other values are translated with toUInt and fromUInt. If this array's required minor version is
 * higher than the message's, resize and setItem do nothing, length is 0 and getItem throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class OrderTypeNullArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public OrderTypeNullArray(MessageData data, int offset) {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = 0;
        this.protocolMinorVersion_ = 0;
    }

    public OrderTypeNullArray(MessageData data, int offset, int protocolMajorVersion,
            int protocolMinorVersion) {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = protocolMajorVersion;
        this.protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        this.data_.resizeArray(this.offset_, length, 4);
    }

    public int length() throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return 0;
        }
        return this.data_.getArrayLength(this.offset_);
    }

    public void setItem(int index, OrderType value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int itemOffset_ = this.data_.getArrayItemOffset(this.offset_, index);
        // A null value is written as an absent entry instead of being converted. This keeps toUInt
        // from being called on null.
        if (value != null) {
            this.data_.setUIntNull(itemOffset_, value.toUInt());
        } else {
            this.data_.setUIntNull(itemOffset_, null);
        }
    }

    public OrderType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int itemOffset_ = this.data_.getArrayItemOffset(this.offset_, index);
        Integer value = this.data_.getUIntNull(itemOffset_);

        // An absent entry returns null. A stored 3 returns STOP_LIMIT, and an unknown code throws
        // in fromUInt.
        if (value != null) {
            return OrderType.fromUInt(value);
        }
        return null;
    }
}

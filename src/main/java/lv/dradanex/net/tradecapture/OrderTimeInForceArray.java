/*
 * Gives indexed access to OrderTimeInForce entries inside a MessageData, starting at the stored
 * offset, and translates each entry with toUInt and fromUInt. Each method first checks whether
 * this array's required minor version is higher than the message's protocol minor version. If it
 * is, resize and setItem return silently, length returns 0 and getItem throws, so callers reading
 * an older message see an empty array.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class OrderTimeInForceArray {

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public OrderTimeInForceArray(MessageData data, int offset) {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = 0;
        this.protocolMinorVersion_ = 0;
    }

    /**
     * The required minor version set here gates every accessor, while the two-argument form uses
     * 0. For example, with required 3 and message 2, 3 > 2 holds and every write is dropped.
     */
    public OrderTimeInForceArray(MessageData data, int offset, int protocolMajorVersion,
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

    public void setItem(int index, OrderTimeInForce value) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        // The value must not be null, because its code comes from value.toUInt().
        int itemOffset_ = this.data_.getArrayItemOffset(this.offset_, index);
        this.data_.setUInt(itemOffset_, value.toUInt());
    }

    public OrderTimeInForce getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int itemOffset_ = this.data_.getArrayItemOffset(this.offset_, index);
        return OrderTimeInForce.fromUInt(this.data_.getUInt(itemOffset_));
    }
}

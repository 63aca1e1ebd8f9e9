/*
 * Array of optional notification types at a fixed offset in a MessageData buffer. Each slot holds
 * a type number or null, converted through NotificationType and the nullable unsigned accessors.
 * All access is gated on this array's protocol minor version compared with the buffer's.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class NotificationTypeNullArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * Minor version 0 lets the gate pass for any buffer minor version of zero or more.
     */
    public NotificationTypeNullArray(MessageData data, int offset) {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = 0;
        this.protocolMinorVersion_ = 0;
    }

    public NotificationTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = protocolMajorVersion;
        this.protocolMinorVersion_ = protocolMinorVersion;
    }

    /**
     * Silently skipped when the buffer's minor version is older.
     */
    public void resize(int length) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, 4);
    }

    /**
     * A version mismatch reports 0 items rather than throwing.
     */
    public int length() throws Exception {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
    }

    public void setItem(int index, NotificationType item) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        int arrItemOffset = data_.getArrayItemOffset(offset_, index);
        // Null is stored as an explicit null slot rather than being rejected.
        if (item != null)
            data_.setUIntNull(arrItemOffset, item.toUInt());
        else
            data_.setUIntNull(arrItemOffset, null);
    }

    public NotificationType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int arrItemOffset = data_.getArrayItemOffset(offset_, index);
        Integer val = data_.getUIntNull(arrItemOffset);
        // Null slots come back as null; numbers other than 0 or 1 throw.
        return (val != null) ? NotificationType.fromUInt(val) : null; 
    }
}

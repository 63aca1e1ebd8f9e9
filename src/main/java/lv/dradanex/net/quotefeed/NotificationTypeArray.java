/*
 * Array of notification types stored as unsigned numbers at a fixed offset in a MessageData
 * buffer. Items go through NotificationType's number mapping, and each call first checks this
 * array's protocol minor version against the buffer's.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class NotificationTypeArray {
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * With minor version 0 every version check passes for buffer minor versions of zero or more.
     */
    public NotificationTypeArray(MessageData data, int offset) {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = 0;
        this.protocolMinorVersion_ = 0;
    }

    public NotificationTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = protocolMajorVersion;
        this.protocolMinorVersion_ = protocolMinorVersion;
    }

    /**
     * Has no effect when this array's minor version is newer than the buffer's.
     */
    public void resize(int length) throws Exception {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, 4);
    }

    /**
     * Gives 0 on a version mismatch, so callers see an empty array.
     */
    public int length() throws Exception {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
    }

    public void setItem(int index, NotificationType item) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        int arrItemOffset = data_.getArrayItemOffset(offset_, index);
        // A null item fails at toUInt, so this array has no way to store a missing type.
        data_.setUInt(arrItemOffset, item.toUInt());
    }

    public NotificationType getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        int arrItemOffset = data_.getArrayItemOffset(offset_, index);
        // Throws for a stored number other than 0 or 1.
        return NotificationType.fromUInt(data_.getUInt(arrItemOffset)); 
    }
}

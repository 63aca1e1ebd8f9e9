/*
 * Typed view over an array of nullable date-time items, 8 bytes each, inside a MessageData buffer.
 * Each read or write finds the item's byte position through the buffer's getArrayItemOffset, then
 * uses the buffer's nullable date-time accessors there.
 */
package lv.dradanex.net.core;

import java.util.Date;

public class DateTimeNullArray extends Array {

    public DateTimeNullArray(MessageData data, int offset) {
        // With minor version 0, the version checks below pass for any non-negative buffer minor
        // version.
        this(data, offset, 0, 0);
    }

    public DateTimeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
        super(data, offset, protocolMajorVersion, protocolMinorVersion);
        itemSize_ = 8;
    }

    public void setItem(int index, Date value) throws Exception {
        // If the array is newer than the buffer's protocol minor version, the write is dropped
        // without error, while getItem throws instead.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        data_.setDateTimeNull(arrayItemOffset, value);
    }

    public Date getItem(int index) throws Exception {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        return data_.getDateTimeNull(arrayItemOffset);
    }

}

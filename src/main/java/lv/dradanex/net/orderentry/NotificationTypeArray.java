/*
 * Indexed access to an inline array of NotificationType codes in a MessageData buffer, each 4
 * wide, gated on the protocol minor version passed to the constructor.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class NotificationTypeArray
{
    public NotificationTypeArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public NotificationTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int value) throws Exception
    {
        // With a required minor of 1 and a message minor of 0 this check fails: resize and setItem
        // do nothing, length returns 0 and getItem throws.
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            data_.resizeArray(offset_, value, 4);
        }
    }

    public int length() throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            return data_.getArrayLength(offset_);
        }
        else
        {
            return 0; // .resize() method was not called due to protocol version
        }
    }

    public void setItem(int index, NotificationType value) throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            int item_offset = data_.getArrayItemOffset(offset_, index);
            // A null type throws a NullPointerException from toUInt before the buffer is changed.
            data_.setUInt(item_offset, value.toUInt());
        }
    }

    public NotificationType getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            int item_offset = data_.getArrayItemOffset(offset_, index);
            // Throws if the stored code is outside 0 to 4.
            return NotificationType.fromUInt(data_.getUInt(item_offset));
        }
        else
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
    }

    MessageData data_;
    /**
     * offset_ is where the array is anchored in data; getArrayItemOffset turns an index into an
     * element position from it.
     */
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

/*
 * Indexed access to an array of optional NotificationType codes in a MessageData buffer. Each
 * 4-wide element goes through setUIntNull and getUIntNull so it can hold no value, and every
 * method is gated on the protocol minor version given to the constructor.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class NotificationTypeNullArray
{
    public NotificationTypeNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public NotificationTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int value) throws Exception
    {
        // On a given message every method gets the same result from this check; when it fails,
        // resize and setItem do nothing, length reports 0 and getItem throws.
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
            // Checked first because toUInt cannot run on null; a null is stored as an absent
            // entry.
            if (value != null)
            {
                data_.setUIntNull(item_offset, value.toUInt());
            }
            else
            {
                data_.setUIntNull(item_offset, null);
            }
        }
    }

    public NotificationType getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            int item_offset = data_.getArrayItemOffset(offset_, index);
            Integer value = data_.getUIntNull(item_offset);
            // Absent entries return null; present codes outside 0 to 4 make fromUInt throw.
            return (value != null) ? NotificationType.fromUInt(value) : null;
        }
        else
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
    }

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

/*
 * Accessor for an array of TwoFactorReason values inside a message buffer, addressed by the
 * array's header offset, with each item stored as a 4-byte UInt. Every operation first compares
 * the array's required minor protocol version with the buffer's. When the buffer's is lower,
 * resize and setItem quietly do nothing, length reports 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class TwoFactorReasonArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * Required versions default to 0, so the gate passes for any buffer minor version of 0 or
     * more.
     */
    public TwoFactorReasonArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public TwoFactorReasonArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length)
        throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }

        // The last argument is the item size, 4 bytes per reason, so a length of 3 means three
        // 4-byte items.
        data_.resizeArray(offset_, length, 4);
    }

    public int length()
        throws Exception
    {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
    }

    public void setItem(int index, TwoFactorReason value)
        throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }

        // No bounds check is made here; the index goes to getArrayItemOffset as given.
        int offset = data_.getArrayItemOffset(offset_, index);
        data_.setUInt(offset, value.toUInt());
    }

    public TwoFactorReason getItem(int index)
        throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        int offset = data_.getArrayItemOffset(offset_, index);
        return TwoFactorReason.fromUInt(data_.getUInt(offset));
    }
}

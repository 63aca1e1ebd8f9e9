/*
 * Works like the plain reason array, except that each 4-byte item may hold null. setItem writes a
 * null UInt for a null reason, and getItem maps a stored null back to null instead of decoding it.
 * The same minor-version gate applies: when the buffer's minor version is lower than required,
 * resize and setItem are ignored, length is 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class TwoFactorReasonNullArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    /**
     * Both required versions start at 0 here, so the gate passes for any buffer minor version of 0
     * or more.
     */
    public TwoFactorReasonNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public TwoFactorReasonNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

        int offset = data_.getArrayItemOffset(offset_, index);
        // A non-null reason is encoded through toUInt to a number from 0 to 5, while null is
        // stored as a null UInt.
        if (value != null) {
            data_.setUIntNull(offset, Integer.valueOf(value.toUInt()));
        } else {
            data_.setUIntNull(offset, null);
        }
    }

    public TwoFactorReason getItem(int index)
        throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        int offset = data_.getArrayItemOffset(offset_, index);

        Integer temp = data_.getUIntNull(offset);
        // A stored null is checked before fromUInt, so an empty slot returns null; a stored 6
        // would still throw.
        return (temp != null) ? TwoFactorReason.fromUInt(temp.intValue()) : null;
    }
}

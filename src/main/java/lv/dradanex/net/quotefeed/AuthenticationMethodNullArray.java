/*
 * Nullable counterpart of AuthenticationMethodArray. Items are still 4-byte slots, but they are
 * written with setUIntNull and read with getUIntNull, so a missing method round-trips as null.
 * Calls are gated on the required minor protocol version: when the buffer's minor version is
 * lower, writes are skipped, length is 0 and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class AuthenticationMethodNullArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public AuthenticationMethodNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AuthenticationMethodNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

    public void setItem(int index, AuthenticationMethod value)
        throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            return;
        }

        int offset = data_.getArrayItemOffset(offset_, index);
        // Non-null values are encoded through toUInt, so CREDENTIALS stores 0 and ACCESS_TOKEN
        // stores 1; null is written as a null UInt.
        if (value != null) {
            data_.setUIntNull(offset, Integer.valueOf(value.toUInt()));
        } else {
            data_.setUIntNull(offset, null);
        }
    }

    public AuthenticationMethod getItem(int index)
        throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        int offset = data_.getArrayItemOffset(offset_, index);

        Integer temp = data_.getUIntNull(offset);
        // Null is checked before fromUInt, so an empty slot returns null; a stored 2 would still
        // throw.
        return (temp != null) ? AuthenticationMethod.fromUInt(temp.intValue()) : null;
    }
}

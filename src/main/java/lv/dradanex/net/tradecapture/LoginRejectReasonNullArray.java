/*
 * Views the same kind of version-gated reason array as LoginRejectReasonArray, except that each
 * slot may hold null. Slots are written and read through the nullable unsigned accessors of
 * MessageData. When the data's minor version is below the array's, writes and resizes are skipped,
 * length reports 0 and getItem throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class LoginRejectReasonNullArray
{
    MessageData data_;

    int offset_;

    /**
     * Stored but never read; only the minor version decides access.
     */
    int protocolMajorVersion_;

    int protocolMinorVersion_;

    public LoginRejectReasonNullArray(MessageData data, int offset)
    {
        this.data_ = data;
        this.offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public LoginRejectReasonNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        this.data_ = data;
        this.offset_ = offset;
        this.protocolMajorVersion_ = protocolMajorVersion;
        this.protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            return;
        }
            
        data_.resizeArray(offset_, length, 4);
    }

    public int length() throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            return 0;
        }
    
        return data_.getArrayLength(offset_);
    }

    public void setItem(int index, LoginRejectReason value) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            return;
        }
            
        int offset = data_.getArrayItemOffset(offset_, index);

        // A null reason goes in as a null slot instead of through toUInt, which cannot be called
        // on null.
        if (value != null) {
            data_.setUIntNull(offset, value.toUInt());
        } else {
            data_.setUIntNull(offset, null);
        }
    }

    public LoginRejectReason getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
    
        int offset = data_.getArrayItemOffset(offset_, index);
        Integer rawValue = data_.getUIntNull(offset);
        // An empty slot comes back as null. A present code outside 0 to 8 still makes fromUInt
        // throw.
        if (rawValue != null) {
            return LoginRejectReason.fromUInt(rawValue);
        } else {
            return null;
        }
    }
}

/*
 * Views an array of login reject reasons stored at a fixed offset inside a MessageData, holding
 * each reason as its unsigned code with element size 4. Every operation first compares the array's
 * required minor version with the data's. When the data is older, resize and setItem do nothing,
 * length reports 0 and getItem throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class LoginRejectReasonArray
{
    MessageData data_;

    int offset_;

    /**
     * Stored but never consulted; only the minor version gates access.
     */
    int protocolMajorVersion_;

    /**
     * Set to 0 by the two-argument constructor, so the gate passes whenever the data's minor
     * version is zero or more.
     */
    int protocolMinorVersion_;

    public LoginRejectReasonArray(MessageData data, int offset)
    {
        this.data_ = data;
        this.offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public LoginRejectReasonArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

    /**
     * For example, an array that requires minor 20 over data at minor 18 reports 0 without reading
     * the length at offset_.
     */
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

        data_.setUInt(offset, value.toUInt());
    }

    public LoginRejectReason getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
    
        int offset = data_.getArrayItemOffset(offset_, index);

        return LoginRejectReason.fromUInt(data_.getUInt(offset));
    }
}

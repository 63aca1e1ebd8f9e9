/*
 * Views an array of nullable LoginRejectReason values inside a shared MessageData at a fixed
 * offset, with 4-unit elements written through the nullable unsigned-int accessors. Each call
 * first compares the array's required minor version with the buffer's. On an older buffer, resize
 * and setItem return silently, length is 0 and getItem throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class LoginRejectReasonNullArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
    
    /**
     * A required minor version of 0 lets every buffer whose minor version is at least 0 through
     * the gate.
     */
    public LoginRejectReasonNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    
    public LoginRejectReasonNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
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
        // A null element is passed to setUIntNull as null, so the slot is marked empty rather than
        // given a code. Only a non-null reason goes through toUInt first.
        if (value != null)
        {
            data_.setUIntNull(offset, value.toUInt());
        }
        else
        {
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
        // An empty slot comes back as null and is returned unconverted. Only a stored code goes
        // through fromUInt, which throws for anything outside 0 to 8.
        Integer value = data_.getUIntNull(offset);
        if (value != null)
        {
            return LoginRejectReason.fromUInt(value);
        }
        
        return null;
    }
    
}

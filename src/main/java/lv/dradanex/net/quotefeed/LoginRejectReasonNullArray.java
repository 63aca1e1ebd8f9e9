/*
 * Views an array at a fixed offset inside a shared MessageData whose items are LoginRejectReason
 * codes that may be null, read and written through the nullable unsigned integer accessors. Each
 * method first compares the array's protocol minor version with the message's. If the message is
 * older, resize and setItem do nothing, length returns 0 and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class LoginRejectReasonNullArray {  
    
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
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
        data_.resizeArray(offset_, length, 4);        
    }
    
    public int length() throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return 0;
        return data_.getArrayLength(offset_);
    }
    
    public void setItem(int index, LoginRejectReason value) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
        int offset = data_.getArrayItemOffset(offset_, index);
        // Null is passed to setUIntNull as is, without calling toUInt(), which would throw on it.
        if (value != null) {
            data_.setUIntNull(offset, value.toUInt());
        } else {
            data_.setUIntNull(offset, null);
        }
    }
    
    public LoginRejectReason getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        Integer value = data_.getUIntNull(offset);
        // A stored null comes back as null; only a present code goes through fromUInt, which
        // throws on any value outside 0 to 8.
        if (value != null) return LoginRejectReason.fromUInt(value);
        return null;
    }
    
    MessageData data_;
    int offset_;
    
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

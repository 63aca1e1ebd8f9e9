/*
 * Views an array at a fixed offset inside a shared MessageData whose items are non-null
 * LoginRejectReason codes stored as unsigned integers. Every method compares the array's protocol
 * minor version with the message's. An older message turns resize and setItem into no-ops, makes
 * length return 0 and makes getItem throw.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class LoginRejectReasonArray {  
    
    public LoginRejectReasonArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    
    public LoginRejectReasonArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
        // Passing null throws NullPointerException from toUInt(), since this array writes through
        // setUInt and has no null marker.
        data_.setUInt(offset, value.toUInt());
    }
    
    public LoginRejectReason getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        int value = data_.getUInt(offset);
        // An unknown stored code such as 9 makes fromUInt throw instead of returning a value.
        return LoginRejectReason.fromUInt(value);
    }
    
    MessageData data_;
    int offset_;
    
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

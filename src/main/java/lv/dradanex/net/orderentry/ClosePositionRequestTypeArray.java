/*
 * Gives indexed access to an array of ClosePositionRequestType values stored at an offset in a
 * MessageData. The view is gated on a protocol minor version: when the buffer's minor version is
 * lower, resize and setItem do nothing, length reports 0 and getItem throws. The major version is
 * stored but never compared.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ClosePositionRequestTypeArray
{
    public ClosePositionRequestTypeArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        
        // A minor version of 0 turns the gate off for any buffer whose minor version is
        // non-negative.
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    
    public ClosePositionRequestTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }
    
    public void resize(int length) throws Exception
    {
        // For example, a view built with minor version 14 over a buffer at version 13 returns
        // here, so the array is left unchanged.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        
        data_.resizeArray(offset_, length, 4);
    }
    
    public int length() throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return 0;
        
        return data_.getArrayLength(offset_);
    }
    
    public void setItem(int index, ClosePositionRequestType value) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        
        int i = data_.getArrayItemOffset(offset_, index);
        
        data_.setUInt(i, value.toUInt());
    }
    
    /**
     * Throwing here, rather than returning a default, separates a missing array from a real CLOSE
     * value.
     */
    public ClosePositionRequestType getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        
        int i = data_.getArrayItemOffset(offset_, index);
        
        return ClosePositionRequestType.fromUInt(data_.getUInt(i));
    }
    
    MessageData data_;
    int offset_;
    
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

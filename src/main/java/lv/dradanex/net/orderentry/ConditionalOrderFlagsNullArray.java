/*
 * Works like ConditionalOrderFlagsArray, but each element may be null. setItem writes null for a
 * null argument, and getItem returns null when the stored element is null; otherwise getItem wraps
 * every bit unchanged. Under the same minor-version gate, an older buffer drops writes, reports
 * length 0 and makes getItem throw.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ConditionalOrderFlagsNullArray
{
    public ConditionalOrderFlagsNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        
        // With minor version 0 the gate never trips for a non-negative buffer version.
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    
    public ConditionalOrderFlagsNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }
    
    public void resize(int length) throws Exception
    {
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
    
    public void setItem(int index, ConditionalOrderFlags value) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            return;
        
        int i = data_.getArrayItemOffset(offset_, index);
        
        // value is checked for null before toUInt is called, so a null argument becomes a stored
        // null instead of an exception.
        if (value != null)
            data_.setUIntNull(i, value.toUInt());
        else
            data_.setUIntNull(i, null);
    }
    
    public ConditionalOrderFlags getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        
        int i = data_.getArrayItemOffset(offset_, index);
        Integer value = data_.getUIntNull(i);
        
        // Only a present element is wrapped; a missing one is returned as null and not as flags
        // with every bit cleared.
        if (value != null)
            return ConditionalOrderFlags.fromUInt(value);
        
        return null;
    }
    
    MessageData data_;
    int offset_;
    
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

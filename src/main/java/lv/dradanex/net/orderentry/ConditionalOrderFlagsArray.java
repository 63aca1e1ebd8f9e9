/*
 * Gives indexed access to an array of ConditionalOrderFlags stored at an offset in a MessageData,
 * reading and writing each element as an unsigned int. When the buffer's protocol minor version is
 * below the view's, resize and setItem do nothing, length returns 0 and getItem throws. The major
 * version is stored but never checked.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ConditionalOrderFlagsArray
{
    public ConditionalOrderFlagsArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        
        // Minor version 0 disables the gate for any non-negative buffer version.
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    
    public ConditionalOrderFlagsArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
        
        // A null value throws NullPointerException at toUInt; the null-array variant is the one
        // that stores absence.
        data_.setUInt(i, value.toUInt());
    }
    
    public ConditionalOrderFlags getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        
        int i = data_.getArrayItemOffset(offset_, index);
        
        // fromUInt never rejects a value, so every stored bit comes back, including bits with no
        // getter.
        return ConditionalOrderFlags.fromUInt(data_.getUInt(i));
    }
    
    MessageData data_;
    int offset_;
    
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

/*
 * Presents an array inside a MessageData buffer at a fixed offset as OrderCommissionFlags items
 * where any slot may be null. The array's required minor protocol version is checked against the
 * buffer's on every call. Older buffers turn resize and setItem into no-ops, make length 0 and
 * make getItem throw.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class OrderCommissionFlagsNullArray 
{
    public OrderCommissionFlagsNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    
    public OrderCommissionFlagsNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }
    
    public void resize(int length) throws Exception
    {
        if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion()) return;
        data_.resizeArray(offset_, length, 4);
    }
    
    public int length() throws Exception
    {
        if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion()) return 0;
        return data_.getArrayLength(offset_);
    }
    
    public void setItem(int index, OrderCommissionFlags value) throws Exception
    {
        if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion()) return;
        int offset = data_.getArrayItemOffset(offset_, index);
        
        // Starting from null means a null value is stored as null through setUIntNull and toUInt
        // is never called on it.
        Integer intVal = null;
        if (value != null)
            intVal = value.toUInt();
        
        data_.setUIntNull(offset, intVal);
    }
    
    public OrderCommissionFlags getItem(int index) throws Exception
    {
        if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        
        int offset = data_.getArrayItemOffset(offset_, index);
        Integer value = data_.getUIntNull(offset);
        // A null slot returns null, while a stored 0 returns a flag set with both flags off.
        if (value != null)
            return OrderCommissionFlags.fromUInt(value);
        
        return null;
    }
    
    
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

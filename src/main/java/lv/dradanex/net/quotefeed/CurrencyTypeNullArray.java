/*
 * Views an array stored at a fixed offset inside a shared MessageData, and reads and writes its
 * items as nullable CurrencyType values converted to and from unsigned integers. Every method
 * first compares the array's own protocol minor version with the message's. When the message is
 * older, resize and setItem do nothing, length reports 0 and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyTypeNullArray {  
    
    /**
     * With both versions left at 0, the version guards skip work only when the message reports a
     * negative minor version.
     */
    public CurrencyTypeNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    
    public CurrencyTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
    
    public void setItem(int index, CurrencyType value) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
        int offset = data_.getArrayItemOffset(offset_, index);
        if (value != null) {
            data_.setUIntNull(offset, value.toUInt());
        } else {
            data_.setUIntNull(offset, null);
        }
    }
    
    public CurrencyType getItem(int index) throws Exception
    {
        // Throws instead of returning null, because null already means a stored empty item.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        Integer value = data_.getUIntNull(offset);
        if (value != null) return CurrencyType.fromUInt(value);
        return null;
    }
    
    MessageData data_;
    int offset_;
    
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

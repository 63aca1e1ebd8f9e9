/*
 * Views an array of nullable LogoutReason values in a shared MessageData at a fixed offset, with
 * 4-unit elements written through the nullable unsigned-int accessors. Each method first checks
 * the array's required minor version against the buffer's. On an older buffer, writes and resizes
 * are skipped, length is 0 and getItem throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class LogoutReasonNullArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
    
    /**
     * With a required minor version of 0, the gate passes for any buffer whose minor version is 0
     * or higher.
     */
    public LogoutReasonNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    
    public LogoutReasonNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
    
    public void setItem(int index, LogoutReason value) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            return;
        }
        
        int offset = data_.getArrayItemOffset(offset_, index);
        // A null reason is stored through setUIntNull as null, marking the slot empty. A non-null
        // reason is first converted with toUInt.
        if (value != null)
        {
            data_.setUIntNull(offset, value.toUInt());
        }
        else
        {
            data_.setUIntNull(offset, null);
        }    
    }
    
    public LogoutReason getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        
        int offset = data_.getArrayItemOffset(offset_, index);
        // An empty slot yields null, which is returned as is. Only a stored code reaches fromUInt,
        // where codes outside 0 to 8 throw.
        Integer value = data_.getUIntNull(offset);
        if (value != null)
        {
            return LogoutReason.fromUInt(value);
        }
        
        return null;
    }
    
}

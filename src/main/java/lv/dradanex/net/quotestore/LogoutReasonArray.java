/*
 * Views an array of LogoutReason values in a shared MessageData at a fixed offset, with each
 * element held as a 4-unit unsigned int. Every method first compares the array's required minor
 * version with the buffer's. If the buffer is older, resize and setItem become no-ops, length
 * returns 0 and getItem throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class LogoutReasonArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
    
    /**
     * Requiring minor version 0 lets the gate pass for any buffer with a minor version of 0 or
     * above.
     */
    public LogoutReasonArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    
    public LogoutReasonArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
        
        // The width of 4 matches the unsigned int each reason is stored as.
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
        data_.setUInt(offset, value.toUInt());
    }
    
    /**
     * Example: with a required minor of 5 and a buffer at minor 4, getItem throws even though
     * length quietly reports 0.
     */
    public LogoutReason getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }
        
        int offset = data_.getArrayItemOffset(offset_, index);
        return LogoutReason.fromUInt(data_.getUInt(offset));
    }
    
}

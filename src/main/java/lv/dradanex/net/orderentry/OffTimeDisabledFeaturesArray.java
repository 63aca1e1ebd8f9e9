/*
 * Presents an array held inside a MessageData buffer at a fixed offset as a list of
 * OffTimeDisabledFeatures flag sets, each item written and read as a raw unsigned int. Every call
 * first compares the minor protocol version the array needs with the buffer's own. When the buffer
 * is older, resize and setItem do nothing, length reports 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class OffTimeDisabledFeaturesArray
{
    /**
     * A required minor version of 0 lets the version gate pass for any buffer whose minor version
     * is zero or more.
     */
    public OffTimeDisabledFeaturesArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    
    public OffTimeDisabledFeaturesArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }
    
    public void resize(int length) throws Exception
    {
        if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion()) return;
        // The item size passed here is 4, the same as in the other flag arrays.
        data_.resizeArray(offset_, length, 4);
    }
    
    public int length() throws Exception
    {
        if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion()) return 0;
        return data_.getArrayLength(offset_);
    }
    
    public void setItem(int index, OffTimeDisabledFeatures value) throws Exception
    {
        if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion()) return;
        int offset = data_.getArrayItemOffset(offset_, index);
        data_.setUInt(offset, value.toUInt());
    }
    
    /**
     * Unlike length, which shows a too-old buffer as an empty array, reading an item from it is an
     * error.
     */
    public OffTimeDisabledFeatures getItem(int index) throws Exception
    {
        if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");
        
        int offset = data_.getArrayItemOffset(offset_, index);
        return OffTimeDisabledFeatures.fromUInt(data_.getUInt(offset));
    }
    
    
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

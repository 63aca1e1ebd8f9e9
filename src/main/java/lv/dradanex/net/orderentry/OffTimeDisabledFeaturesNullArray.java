/*
 * Presents an array inside a MessageData buffer at a fixed offset as OffTimeDisabledFeatures items
 * where any slot may be null. Every call first checks the minor protocol version the array needs
 * against the buffer's. When the buffer is older, writes and resizes are dropped, length is 0 and
 * getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class OffTimeDisabledFeaturesNullArray
{
    public OffTimeDisabledFeaturesNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }
    
    public OffTimeDisabledFeaturesNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
    
    public void setItem(int index, OffTimeDisabledFeatures value) throws Exception
    {
        if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion()) return;
        int offset = data_.getArrayItemOffset(offset_, index);
        // A null value is passed on as null rather than dereferenced, so empty slots can be
        // written.
        if (value != null)
            data_.setUIntNull(offset, value.toUInt());
        else
            data_.setUIntNull(offset, null);
    }
    
    public OffTimeDisabledFeatures getItem(int index) throws Exception
    {
        if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        Integer value = data_.getUIntNull(offset);
        // A stored null comes back as null, not as a flag set with no bits; a stored 0 comes back
        // as a flag set with no bits.
        if (value != null)
            return OffTimeDisabledFeatures.fromUInt(value);
        else
            return null;
    }
    
    
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

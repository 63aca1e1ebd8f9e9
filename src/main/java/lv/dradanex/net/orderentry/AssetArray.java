/*
 * Wraps an array of asset records stored inline in a MessageData buffer, where each element is a
 * full 32-byte Asset rather than an offset slot. item returns a view over the element's bytes, and
 * every operation is gated on the array's required minor version compared with the buffer's.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public  class AssetArray {
     MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public AssetArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AssetArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;

        // An element size of 32 matches Asset's layout, whose last field starts at 24 and is 8
        // bytes long.
        data_.resizeArray(offset_, length, 32);
    }

    public int length() throws Exception
    {
        // Returns 0 instead of throwing when the array needs a newer version, so loops over
        // length() simply do nothing.
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ? 0 : data_.getArrayLength(offset_);
    }

    public Asset item(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // Elements are inline, so no allocation is needed and the view can be written straight
        // away.
        return new Asset(data_, arrayItemOffset);
    }
}

/*
 * Wraps an array of optional asset records, where each 4-byte element holds the start of a
 * separately allocated 32-byte record. newItem allocates a record and returns a writable Asset,
 * while item returns an AssetNull that resolves the slot on each access. Every operation is gated
 * on the required minor version compared with the buffer's.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public  class AssetNullArray {
     MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public AssetNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AssetNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;

        // Each element is a 4-byte slot, unlike AssetArray, whose elements are the 32-byte records
        // themselves.
        data_.resizeArray(offset_, length, 4);
    }

    public int length() throws Exception
    {
        return protocolMinorVersion_ > data_.getProtocolMinorVersion() ? 0 : data_.getArrayLength(offset_);
    }

    public Asset newItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // Allocates a 32-byte record, the same size as an inline Asset, and stores its position in
        // the slot.
        int groupOffset = data_.newGroup(arrayItemOffset, 32);
        return new Asset(data_, groupOffset);
    }

    public AssetNull item(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
        // Wraps the slot position, so hasValue on the result reports whether newItem has been
        // called for this index.
        return new AssetNull(data_, arrayItemOffset);
    }
}

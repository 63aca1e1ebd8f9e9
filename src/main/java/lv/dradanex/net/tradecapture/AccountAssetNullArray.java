/*
 * Gives indexed access to an array of 4-byte pointer slots at offset_ in a shared MessageData
 * buffer, each slot optionally pointing to a 56-byte asset group. newItem allocates the group for
 * a slot and returns a direct view of it; item returns a nullable view that reports hasValue and
 * resolves the pointer on every access. Both are gated on the protocol minor version.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountAssetNullArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public AccountAssetNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AccountAssetNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        // Elements are 4-byte int pointers, not the 56-byte assets themselves, so the per-element
        // size here is 4.
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, 4);
    }

    public int length() throws Exception
    {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0);
    }

    /**
     * Allocates a 56-byte group through newGroup for the slot at the given index and returns a
     * direct AccountAsset on the new offset. After this, item on the same index reports hasValue
     * true.
     */
    public AccountAsset newItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int item_offset = data_.getArrayItemOffset(offset_, index);
        int new_offset = data_.newGroup(item_offset, 56);
        return new AccountAsset(data_, new_offset);
    }

    /**
     * The nullable view reads the slot lazily, so it can be taken before or after newItem on that
     * index.
     */
    public AccountAssetNull item(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        return new AccountAssetNull(data_, offset);
    }
}

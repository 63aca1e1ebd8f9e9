/*
 * Gives indexed access to an array of inline AccountAsset records at offset_ in a shared
 * MessageData buffer. A required protocol minor version decides whether the array can be resized,
 * measured or indexed.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountAssetArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    /**
     * Stays 0 with the two-argument constructor, so the array is available whenever the buffer's
     * minor version is non-negative.
     */
    int protocolMinorVersion_;

    public AccountAssetArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AccountAssetArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        // 56 is the element size: AccountAsset's last field at 48 plus 8 bytes.
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, 56);
    }

    public int length() throws Exception
    {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0);
    }

    public AccountAsset item(int index) throws Exception
    {
        // Unlike length and resize, which quietly degrade to 0 and a no-op, item fails loudly when
        // the version gate is not met.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        return new AccountAsset(data_, offset);
    }
}

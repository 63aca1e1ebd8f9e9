/*
 * Gives indexed access to an array of inline 16-byte AccountBalance records at offset_ in a shared
 * MessageData buffer. Every operation is gated on a required protocol minor version, which is 0
 * with the two-argument constructor.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountBalanceArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;

    public AccountBalanceArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AccountBalanceArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        // 16 matches the AccountBalance layout, an 8-byte string slot plus an 8-byte double. When
        // gated out, this is a no-op.
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, 16);
    }

    public int length() throws Exception
    {
        // Below the required version, the length reads as 0 rather than coming from the buffer.
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0);
    }

    public AccountBalance item(int index) throws Exception
    {
        // item throws when gated out, while length and resize degrade quietly.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        return new AccountBalance(data_, offset);
    }
}

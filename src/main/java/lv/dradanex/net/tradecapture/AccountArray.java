/*
 * Gives indexed access to an array of Account records whose header sits at offset_ in a shared
 * MessageData buffer. Each element is 221 bytes wide, and every operation is gated on a required
 * protocol minor version compared with the buffer's.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountArray
{
    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    /**
     * Minimum buffer minor version needed; the two-argument constructor leaves it 0, which passes
     * for any non-negative buffer version.
     */
    int protocolMinorVersion_;

    public AccountArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public AccountArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        // 221 is the Account record size, its orders header at 213 plus 8. When gated out, resize
        // is a no-op.
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
            data_.resizeArray(offset_, length, 221);
    }

    public int length() throws Exception
    {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0);
    }

    public Account item(int index) throws Exception
    {
        // length returns 0 when gated out but item throws, so loops bounded by length never reach
        // this throw.
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
            throw new Exception("The array cannot be obtained due to protocol version.");

        int offset = data_.getArrayItemOffset(offset_, index);
        return new Account(data_, offset);
    }
}

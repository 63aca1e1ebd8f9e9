/*
 * Gives indexed access to SymbolListRequestType values kept as unsigned ints in a MessageData
 * array whose header sits at offset_. Every operation first compares the array's minimum protocol
 * minor version with the message's; when the message's is lower, resize does nothing and length
 * reports 0.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SymbolListRequestTypeArray
{
    public SymbolListRequestTypeArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public SymbolListRequestTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = protocolMajorVersion;
        protocolMinorVersion_ = protocolMinorVersion;
    }

    public void resize(int length) throws Exception
    {
        if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
        {
            data_.resizeArray(offset_, length, 4);
        }
    }

    public int length() throws Exception
    {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
    }

    public void setItem(int index, SymbolListRequestType value) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            // Writes are dropped silently when the version is too low, whereas getItem below
            // throws, so callers cannot tell a skipped write from a stored one.
            return;
        }

        int offset = data_.getArrayItemOffset(offset_, index);
        data_.setUInt(offset, value.toUInt());
    }

    public SymbolListRequestType getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        int offset = data_.getArrayItemOffset(offset_, index);
        // fromUInt throws for any stored number other than 0, 1 or 2.
        return SymbolListRequestType.fromUInt(data_.getUInt(offset));
    }

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

/*
 * Gives indexed access to Symbol records in a MessageData array whose header sits at offset_, with
 * every operation gated on a minimum protocol minor version. When the message's own minor version
 * is below that minimum, resize does nothing, length reports 0 and item throws. The major version
 * is stored but never compared.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SymbolArray
{
    public SymbolArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public SymbolArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
            // 308 equals the room SymbolDownloadReport leaves for its one Symbol (324 minus offset
            // 16).
            data_.resizeArray(offset_, length, 308);
        }
    }

    public int length() throws Exception
    {
        return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
    }

    public Symbol item(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        int offset = data_.getArrayItemOffset(offset_, index);
        return new Symbol(data_, offset);
    }

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

/*
 * Works like SymbolListRequestTypeArray, but each slot may hold no value: items go through
 * setUIntNull and getUIntNull, so a null enum is written as null and a null read comes back as
 * null. The same minimum-minor-version gate applies, with resize ignored, length 0 and setItem
 * dropped when the message's version is lower.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SymbolListRequestTypeNullArray
{
    public SymbolListRequestTypeNullArray(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
        protocolMajorVersion_ = 0;
        protocolMinorVersion_ = 0;
    }

    public SymbolListRequestTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
            return;
        }

        int offset = data_.getArrayItemOffset(offset_, index);
        // Calling toUInt on a null value would throw a NullPointerException, so the null case is
        // branched off and passed to setUIntNull directly.
        if (value != null)
        {
            data_.setUIntNull(offset, value.toUInt());
        }
        else
        {
            data_.setUIntNull(offset, null);
        }
    }

    public SymbolListRequestType getItem(int index) throws Exception
    {
        if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
        {
            // Unlike setItem, access the message's version does not allow throws instead of
            // returning null, so a null result comes only from getUIntNull reporting no value.
            throw new Exception("The array cannot be obtained due to protocol version.");
        }

        int offset = data_.getArrayItemOffset(offset_, index);
        Integer value = data_.getUIntNull(offset);
        return (value != null) ? SymbolListRequestType.fromUInt(value) : null;
    }

    MessageData data_;
    int offset_;
    int protocolMajorVersion_;
    int protocolMinorVersion_;
}

/*
 * View of a bar's price type and periodicity at offset_ in a message buffer, reading and writing
 * the shared buffer directly.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarParameters
{
    MessageData data_;
    int offset_;

    public BarParameters(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    public void setPriceType(MarketDataEntryType value)
        throws Exception
    {
        // Price type is a 4-byte UInt at the start, and periodicity follows at offset 4 in an
        // 8-byte slot, giving the 12-byte size used by BarParametersArray.
        data_.setUInt(/* dataOffset */ offset_, value.toUInt());
    }

    public MarketDataEntryType getPriceType()
        throws Exception
    {
        return MarketDataEntryType.fromUInt(data_.getUInt(/* dataOffset */ offset_));
    }

    public void setPeriodicity(String value)
        throws Exception
    {
        data_.setString(/* dataOffset */ offset_ + 4, value);
    }

    public String getPeriodicity()
        throws Exception
    {
        return data_.getString(/* dataOffset */ offset_ + 4);
    }
}

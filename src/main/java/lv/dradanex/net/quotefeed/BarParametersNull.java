/*
 * Optional bar parameters reached through a 4-byte pointer at offset_, whose value is the block's
 * data offset, with 0 meaning unallocated. hasValue checks the pointer. Every accessor resolves
 * the pointer again through getDataOffset, which throws when it is 0.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarParametersNull
{
    MessageData data_;
    int offset_;

    public BarParametersNull(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    public boolean hasValue()
        throws Exception
    {
        return (data_.getInt(offset_) != 0);
    }

    public void setPriceType(MarketDataEntryType value)
        throws Exception
    {
        data_.setUInt(/* dataOffset */ getDataOffset(), value.toUInt());
    }

    public MarketDataEntryType getPriceType()
        throws Exception
    {
        return MarketDataEntryType.fromUInt(data_.getUInt(/* dataOffset */ getDataOffset()));
    }

    public void setPeriodicity(String value)
        throws Exception
    {
        // With a pointer holding 200, the price type is at 200 and the periodicity at 204.
        data_.setString(/* dataOffset */ getDataOffset() + 4, value);
    }

    public String getPeriodicity()
        throws Exception
    {
        return data_.getString(/* dataOffset */ getDataOffset() + 4);
    }

    int getDataOffset()
        throws Exception
    {
        int offset = data_.getInt(offset_);
        if (offset == 0) {
            throw new Exception("Group is not allocated");
        }
        return offset;
    }
}

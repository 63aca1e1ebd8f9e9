/*
 * Views an optional subscription record through a slot at offset_ that holds 0 when no record is
 * present, or otherwise the offset where the record's fields begin. hasValue tests that slot, and
 * each field accessor resolves the record through getDataOffset before applying the same field
 * offsets SubscriptionInfo uses.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SubscriptionInfoNull {

    MessageData data_;
    int offset_;

    public SubscriptionInfoNull(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    
    public boolean hasValue() throws Exception{
        return data_.getInt(offset_) != 0;
    }

    
    public void setName(String value) throws Exception{
         data_.setString(getDataOffset() + 0, value);
    }

    public String getName() throws Exception{
        return data_.getString(getDataOffset() + 0);
    }

    
    public void setFrequencyFilterMs(double value) throws Exception{
         data_.setDouble(getDataOffset() + 8, value);
    }

    public double getFrequencyFilterMs() throws Exception{
        return data_.getDouble(getDataOffset() + 8);
    }

    
    public void setTotalDepthLimit(int value) throws Exception{
         data_.setInt(getDataOffset() + 16, value);
    }

    public int getTotalDepthLimit() throws Exception{
        return data_.getInt(getDataOffset() + 16);
    }

    
    public void setCompression(MarketDataCompressionType value) throws Exception{
         data_.setUInt(getDataOffset() + 20, value.toUInt());
    }

    public MarketDataCompressionType getCompression() throws Exception{
        return MarketDataCompressionType.fromUInt(data_.getUInt(getDataOffset() + 20));
    }

    /**
     * Throws instead of returning 0, so a field access on an absent record fails rather than using
     * buffer offsets 0 to 20. For example, with the slot holding 0, hasValue returns false and
     * getName throws "Group is not allocated".
     */
    int getDataOffset() throws Exception {
        int ofs = data_.getInt(offset_);
        if (ofs == 0) {
            throw new Exception("Group is not allocated");
        }
        return ofs;
    }
}

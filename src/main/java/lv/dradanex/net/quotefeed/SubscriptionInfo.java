/*
 * Reads and writes one subscription record inside a MessageData buffer, relative to offset_: the
 * name is at 0, the frequency filter at 8, the depth limit at 16 and compression at 20. This
 * object keeps no field values of its own, so each getter reads the buffer afresh and each setter
 * writes straight into it.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SubscriptionInfo {

    MessageData data_;
    int offset_;

    public SubscriptionInfo(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    
    public void setName(String value) throws Exception{
         data_.setString(offset_ + 0, value);
    }

    public String getName() throws Exception{
        return data_.getString(offset_ + 0);
    }

    
    public void setFrequencyFilterMs(double value) throws Exception{
         data_.setDouble(offset_ + 8, value);
    }

    public double getFrequencyFilterMs() throws Exception{
        return data_.getDouble(offset_ + 8);
    }

    
    public void setTotalDepthLimit(int value) throws Exception{
         data_.setInt(offset_ + 16, value);
    }

    public int getTotalDepthLimit() throws Exception{
        return data_.getInt(offset_ + 16);
    }

    
    /**
     * The enum is stored as its unsigned integer code, and getCompression turns the stored code
     * back into a constant with fromUInt.
     */
    public void setCompression(MarketDataCompressionType value) throws Exception{
         data_.setUInt(offset_ + 20, value.toUInt());
    }

    public MarketDataCompressionType getCompression() throws Exception{
        return MarketDataCompressionType.fromUInt(data_.getUInt(offset_ + 20));
    }

}

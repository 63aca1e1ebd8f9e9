/*
 * Gives field access to one symbol record stored at a base offset inside a shared message buffer,
 * without copying it. Each getter and setter adds a fixed displacement to that base, so the record
 * spans 64 units: strings every 8 from 0 to 48, precision as an int at 56 and trading mode as an
 * unsigned int at 60. Writes land directly in the owning message's buffer.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BriefSymbol {

    /**
     * Buffer owned by the enclosing message or array; several views may share it.
     */
    MessageData data_;
    /**
     * Base of this record; every field offset below is relative to it.
     */
    int offset_;

    public BriefSymbol(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    public void setId(String value) throws Exception {
        data_.setString(offset_, value);
    }

    public String getId() throws Exception {
        return data_.getString(offset_);
    }

    /**
     * Description, extended name and ISIN use the nullable string accessors, unlike the other
     * string fields.
     */
    public void setDescription(String value) throws Exception {
        data_.setUStringNull(offset_ + 8, value);
    }

    public String getDescription() throws Exception {
        return data_.getUStringNull(offset_ + 8);
    }

    public void setExtendedName(String value) throws Exception {
        data_.setUStringNull(offset_ + 16, value);
    }

    public String getExtendedName() throws Exception {
        return data_.getUStringNull(offset_ + 16);
    }

    public void setISIN(String value) throws Exception {
        data_.setStringNull(offset_ + 24, value);
    }

    public String getISIN() throws Exception {
        return data_.getStringNull(offset_ + 24);
    }

    public void setSecurityId(String value) throws Exception {
        data_.setString(offset_ + 32, value);
    }

    public String getSecurityId() throws Exception {
        return data_.getString(offset_ + 32);
    }

    public void setMarginCurrencyId(String value) throws Exception {
        data_.setString(offset_ + 40, value);
    }

    public String getMarginCurrencyId() throws Exception {
        return data_.getString(offset_ + 40);
    }

    public void setProfitCurrencyId(String value) throws Exception {
        data_.setString(offset_ + 48, value);
    }

    public String getProfitCurrencyId() throws Exception {
        return data_.getString(offset_ + 48);
    }

    public void setPrecision(int value) throws Exception {
        data_.setInt(offset_ + 56, value);
    }

    public int getPrecision() throws Exception {
        return data_.getInt(offset_ + 56);
    }

    /**
     * Stored as the enum's unsigned int code and decoded back with fromUInt.
     */
    public void setTradingMode(TradingMode value) throws Exception {
        data_.setUInt(offset_ + 60, value.toUInt());
    }

    public TradingMode getTradingMode() throws Exception {
        return TradingMode.fromUInt(data_.getUInt(offset_ + 60));
    }

}

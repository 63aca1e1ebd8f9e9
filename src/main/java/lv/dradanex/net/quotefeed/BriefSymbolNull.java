/*
 * Gives field access to an optional symbol record referenced from an int slot in a message buffer.
 * The slot at the base offset holds 0 when no record is allocated, otherwise the offset of the
 * record, whose layout matches BriefSymbol: strings every 8 from 0 to 48, precision at 56, trading
 * mode at 60. Every field accessor resolves the record through getDataOffset, so callers should
 * check hasValue first.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BriefSymbolNull {

    MessageData data_;
    /**
     * Position of the slot holding the record offset, not of the record itself.
     */
    int offset_;

    public BriefSymbolNull(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    /**
     * True when the slot is nonzero; unlike the field accessors, it does not go through
     * getDataOffset.
     */
    public boolean hasValue() throws Exception {
        return data_.getInt(offset_) != 0;
    }

    public void setId(String value) throws Exception {
        data_.setString(getDataOffset(), value);
    }

    public String getId() throws Exception {
        return data_.getString(getDataOffset());
    }

    public void setDescription(String value) throws Exception {
        data_.setUStringNull(getDataOffset() + 8, value);
    }

    public String getDescription() throws Exception {
        return data_.getUStringNull(getDataOffset() + 8);
    }

    public void setExtendedName(String value) throws Exception {
        data_.setUStringNull(getDataOffset() + 16, value);
    }

    public String getExtendedName() throws Exception {
        return data_.getUStringNull(getDataOffset() + 16);
    }

    public void setISIN(String value) throws Exception {
        data_.setStringNull(getDataOffset() + 24, value);
    }

    public String getISIN() throws Exception {
        return data_.getStringNull(getDataOffset() + 24);
    }

    public void setSecurityId(String value) throws Exception {
        data_.setString(getDataOffset() + 32, value);
    }

    public String getSecurityId() throws Exception {
        return data_.getString(getDataOffset() + 32);
    }

    public void setMarginCurrencyId(String value) throws Exception {
        data_.setString(getDataOffset() + 40, value);
    }

    public String getMarginCurrencyId() throws Exception {
        return data_.getString(getDataOffset() + 40);
    }

    public void setProfitCurrencyId(String value) throws Exception {
        data_.setString(getDataOffset() + 48, value);
    }

    public String getProfitCurrencyId() throws Exception {
        return data_.getString(getDataOffset() + 48);
    }

    public void setPrecision(int value) throws Exception {
        data_.setInt(getDataOffset() + 56, value);
    }

    public int getPrecision() throws Exception {
        return data_.getInt(getDataOffset() + 56);
    }

    public void setTradingMode(TradingMode value) throws Exception {
        data_.setUInt(getDataOffset() + 60, value.toUInt());
    }

    public TradingMode getTradingMode() throws Exception {
        return TradingMode.fromUInt(data_.getUInt(getDataOffset() + 60));
    }

    /**
     * Re-reads the slot on every call, so a record allocated after this view was made is still
     * found. For example, if the slot holds 120, getDescription reads at 128; a slot of 0 throws
     * instead.
     */
    int getDataOffset() throws Exception {
        int result = data_.getInt(offset_);
        if (result == 0) {
            throw new Exception("Group is not allocated");
        }
        return result;
    }
}

/*
 * Gives typed read and write access to one optional symbol record held inside a shared MessageData
 * buffer. The object keeps only the buffer and the position of a 4-byte slot. That slot holds the
 * offset of the record's data, and 0 there means no record is allocated. Each accessor calls
 * getDataOffset to follow the slot again, then reads or writes a fixed byte offset from that base.
 * The record is therefore 308 bytes long, because its last field is a 4-byte value at +304. Fields
 * from +245 onward exist only when the buffer's protocol minor version is high enough; on older
 * buffers setters do nothing and getters return a default.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SymbolNull {
    /**
     * Buffer the record lives in; the reference is stored as given, so this object reads and
     * writes the caller's data directly.
     */
    MessageData data_;
    /**
     * Position of the 4-byte slot that holds the record's data offset, not the position of the
     * record itself.
     */
    int offset_;
    /**
     * Does not touch the buffer, so building a view over an unallocated slot never fails; any
     * failure comes later, from getDataOffset.
     */
    public SymbolNull(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }
    /**
     * Reads the slot directly rather than through getDataOffset, so it never throws for an
     * unallocated record. Call it before any other accessor, since those throw when the slot is 0.
     */
    public boolean hasValue() throws Exception {
        return data_.getInt(offset_) != 0;
    }
    /**
     * String fields take 8 bytes in this layout: Id spans +0 to +7 and Description starts at +8.
     */
    public void setId(String value) throws Exception {
        data_.setString(getDataOffset() + 0, value);
    }
    public String getId() throws Exception {
        return data_.getString(getDataOffset() + 0);
    }
    public void setDescription(String value) throws Exception {
        data_.setUStringNull(getDataOffset() + 8, value);
    }
    public String getDescription() throws Exception {
        return data_.getUStringNull(getDataOffset() + 8);
    }
    /**
     * Fields are packed with no padding: Precision is a 4-byte int at +16, so ContractMultiplier,
     * the first 8-byte double, starts at +20.
     */
    public void setPrecision(int value) throws Exception {
        data_.setInt(getDataOffset() + 16, value);
    }
    public int getPrecision() throws Exception {
        return data_.getInt(getDataOffset() + 16);
    }
    public void setContractMultiplier(double value) throws Exception {
        data_.setDouble(getDataOffset() + 20, value);
    }
    public double getContractMultiplier() throws Exception {
        return data_.getDouble(getDataOffset() + 20);
    }
    public void setDefaultSlippage(double value) throws Exception {
        data_.setDouble(getDataOffset() + 28, value);
    }
    public double getDefaultSlippage() throws Exception {
        return data_.getDouble(getDataOffset() + 28);
    }
    public void setMinTradeVol(double value) throws Exception {
        data_.setDouble(getDataOffset() + 36, value);
    }
    public double getMinTradeVol() throws Exception {
        return data_.getDouble(getDataOffset() + 36);
    }
    public void setMaxTradeVol(double value) throws Exception {
        data_.setDouble(getDataOffset() + 44, value);
    }
    public double getMaxTradeVol() throws Exception {
        return data_.getDouble(getDataOffset() + 44);
    }
    public void setTradeVolStep(double value) throws Exception {
        data_.setDouble(getDataOffset() + 52, value);
    }
    public double getTradeVolStep() throws Exception {
        return data_.getDouble(getDataOffset() + 52);
    }
    public void setRoundLot(double value) throws Exception {
        data_.setDouble(getDataOffset() + 60, value);
    }
    public double getRoundLot() throws Exception {
        return data_.getDouble(getDataOffset() + 60);
    }
    /**
     * A 1-byte boolean at +68, so the SortOrder that follows begins at the odd offset +69.
     */
    @Deprecated
    public void setTradeEnabled(boolean value) throws Exception {
        data_.setBool(getDataOffset() + 68, value);
    }
    @Deprecated
    public boolean getTradeEnabled() throws Exception {
        return data_.getBool(getDataOffset() + 68);
    }
    public void setSortOrder(int value) throws Exception {
        data_.setInt(getDataOffset() + 69, value);
    }
    public int getSortOrder() throws Exception {
        return data_.getInt(getDataOffset() + 69);
    }
    public void setColor(int value) throws Exception {
        data_.setUInt(getDataOffset() + 73, value);
    }
    public int getColor() throws Exception {
        return data_.getUInt(getDataOffset() + 73);
    }
    public void setSecurityId(String value) throws Exception {
        data_.setString(getDataOffset() + 77, value);
    }
    public String getSecurityId() throws Exception {
        return data_.getString(getDataOffset() + 77);
    }
    public void setSecurityDescription(String value) throws Exception {
        data_.setUStringNull(getDataOffset() + 85, value);
    }
    public String getSecurityDescription() throws Exception {
        return data_.getUStringNull(getDataOffset() + 85);
    }
    public void setSecuritySortOrder(int value) throws Exception {
        data_.setInt(getDataOffset() + 93, value);
    }
    public int getSecuritySortOrder() throws Exception {
        return data_.getInt(getDataOffset() + 93);
    }
    public void setStatusGroupId(String value) throws Exception {
        data_.setString(getDataOffset() + 97, value);
    }
    public String getStatusGroupId() throws Exception {
        return data_.getString(getDataOffset() + 97);
    }
    public void setMarginCurrencyId(String value) throws Exception {
        data_.setString(getDataOffset() + 105, value);
    }
    public String getMarginCurrencyId() throws Exception {
        return data_.getString(getDataOffset() + 105);
    }
    public void setMarginCurrencyPrecision(int value) throws Exception {
        data_.setInt(getDataOffset() + 113, value);
    }
    public int getMarginCurrencyPrecision() throws Exception {
        return data_.getInt(getDataOffset() + 113);
    }
    public void setMarginCurrencySortOrder(int value) throws Exception {
        data_.setInt(getDataOffset() + 117, value);
    }
    public int getMarginCurrencySortOrder() throws Exception {
        return data_.getInt(getDataOffset() + 117);
    }
    /**
     * Enum fields are stored as their toUInt number in 4 bytes, and the getter converts that
     * number back with fromUInt. For the enums shown here, such as TradingMode, a number that
     * matches no constant makes that conversion throw.
     */
    public void setMarginCalcMode(MarginCalcMode value) throws Exception {
        data_.setUInt(getDataOffset() + 121, value.toUInt());
    }
    public MarginCalcMode getMarginCalcMode() throws Exception {
        return MarginCalcMode.fromUInt(data_.getUInt(getDataOffset() + 121));
    }
    public void setProfitCurrencyId(String value) throws Exception {
        data_.setString(getDataOffset() + 125, value);
    }
    public String getProfitCurrencyId() throws Exception {
        return data_.getString(getDataOffset() + 125);
    }
    public void setProfitCurrencyPrecision(int value) throws Exception {
        data_.setInt(getDataOffset() + 133, value);
    }
    public int getProfitCurrencyPrecision() throws Exception {
        return data_.getInt(getDataOffset() + 133);
    }
    public void setProfitCurrencySortOrder(int value) throws Exception {
        data_.setInt(getDataOffset() + 137, value);
    }
    public int getProfitCurrencySortOrder() throws Exception {
        return data_.getInt(getDataOffset() + 137);
    }
    public void setProfitCalcMode(ProfitCalcMode value) throws Exception {
        data_.setUInt(getDataOffset() + 141, value.toUInt());
    }
    public ProfitCalcMode getProfitCalcMode() throws Exception {
        return ProfitCalcMode.fromUInt(data_.getUInt(getDataOffset() + 141));
    }
    /**
     * MarginHedge begins a run of four 8-byte doubles at +145, +153, +161 and +169.
     */
    public void setMarginHedge(double value) throws Exception {
        data_.setDouble(getDataOffset() + 145, value);
    }
    public double getMarginHedge() throws Exception {
        return data_.getDouble(getDataOffset() + 145);
    }
    public void setMarginFactor(double value) throws Exception {
        data_.setDouble(getDataOffset() + 153, value);
    }
    public double getMarginFactor() throws Exception {
        return data_.getDouble(getDataOffset() + 153);
    }
    public void setStopOrderMarginReduction(double value) throws Exception {
        data_.setDouble(getDataOffset() + 161, value);
    }
    public double getStopOrderMarginReduction() throws Exception {
        return data_.getDouble(getDataOffset() + 161);
    }
    public void setHiddenLimitOrderMarginReduction(double value) throws Exception {
        data_.setDouble(getDataOffset() + 169, value);
    }
    public double getHiddenLimitOrderMarginReduction() throws Exception {
        return data_.getDouble(getDataOffset() + 169);
    }
    public void setCommissionType(CommissionType value) throws Exception {
        data_.setUInt(getDataOffset() + 177, value.toUInt());
    }
    public CommissionType getCommissionType() throws Exception {
        return CommissionType.fromUInt(data_.getUInt(getDataOffset() + 177));
    }
    public void setCommissionChargeType(CommissionChargeType value) throws Exception {
        data_.setUInt(getDataOffset() + 181, value.toUInt());
    }
    public CommissionChargeType getCommissionChargeType() throws Exception {
        return CommissionChargeType.fromUInt(data_.getUInt(getDataOffset() + 181));
    }
    public void setCommissionChargeMethod(CommissionChargeMethod value) throws Exception {
        data_.setUInt(getDataOffset() + 185, value.toUInt());
    }
    public CommissionChargeMethod getCommissionChargeMethod() throws Exception {
        return CommissionChargeMethod.fromUInt(data_.getUInt(getDataOffset() + 185));
    }
    /**
     * The Commission doubles at +189 and +197 follow three 4-byte enum values at +177, +181 and
     * +185.
     */
    public void setCommission(double value) throws Exception {
        data_.setDouble(getDataOffset() + 189, value);
    }
    public double getCommission() throws Exception {
        return data_.getDouble(getDataOffset() + 189);
    }
    public void setLimitsCommission(double value) throws Exception {
        data_.setDouble(getDataOffset() + 197, value);
    }
    public double getLimitsCommission() throws Exception {
        return data_.getDouble(getDataOffset() + 197);
    }
    public void setMinCommissionCurrencyId(String value) throws Exception {
        data_.setString(getDataOffset() + 205, value);
    }
    public String getMinCommissionCurrencyId() throws Exception {
        return data_.getString(getDataOffset() + 205);
    }
    public void setMinCommission(double value) throws Exception {
        data_.setDouble(getDataOffset() + 213, value);
    }
    public double getMinCommission() throws Exception {
        return data_.getDouble(getDataOffset() + 213);
    }
    public void setSwapType(SwapType value) throws Exception {
        data_.setUInt(getDataOffset() + 221, value.toUInt());
    }
    public SwapType getSwapType() throws Exception {
        return SwapType.fromUInt(data_.getUInt(getDataOffset() + 221));
    }
    public void setSwapSizeLong(double value) throws Exception {
        data_.setDouble(getDataOffset() + 225, value);
    }
    public double getSwapSizeLong() throws Exception {
        return data_.getDouble(getDataOffset() + 225);
    }
    public void setSwapSizeShort(double value) throws Exception {
        data_.setDouble(getDataOffset() + 233, value);
    }
    public double getSwapSizeShort() throws Exception {
        return data_.getDouble(getDataOffset() + 233);
    }
    /**
     * TripleSwapDay spans +241 to +244 and is the last field every protocol version has;
     * everything from +245 on is version-gated.
     */
    public void setTripleSwapDay(int value) throws Exception {
        data_.setInt(getDataOffset() + 241, value);
    }
    public int getTripleSwapDay() throws Exception {
        return data_.getInt(getDataOffset() + 241);
    }
    /**
     * CloseOnly needs protocol minor version 3 or higher. On an older buffer the write is skipped
     * without error, so a caller may set it unconditionally and the value is simply dropped.
     */
    @Deprecated
    public void setCloseOnly(boolean value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 3) {
            data_.setBool(getDataOffset() + 245, value);
        }
    }
    @Deprecated
    public boolean getCloseOnly() throws Exception {
        return data_.getProtocolMinorVersion() >= 3 && data_.getBool(getDataOffset() + 245);
    }
    /**
     * Returns a view on the nested subscription block at +246 for version 6 and up, else null, so
     * callers must check for null. The block spans +246 to +269, because LongOnly follows at +270.
     */
    public SubscriptionInfo subscription() throws Exception {
        return data_.getProtocolMinorVersion() >= 6 ? new SubscriptionInfo(data_, getDataOffset() + 246) : null;
    }
    @Deprecated
    public void setLongOnly(boolean value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 7) {
            data_.setBool(getDataOffset() + 270, value);
        }
    }
    @Deprecated
    public boolean getLongOnly() throws Exception {
        return data_.getProtocolMinorVersion() >= 7 && data_.getBool(getDataOffset() + 270);
    }
    /**
     * ISIN uses the nullable string accessors, so null is a valid stored value and is also the
     * result for versions below 8.
     */
    public void setISIN(String value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 8) {
            data_.setStringNull(getDataOffset() + 271, value);
        }
    }
    public String getISIN() throws Exception {
        return data_.getProtocolMinorVersion() >= 8 ? data_.getStringNull(getDataOffset() + 271) : null;
    }
    public void setSwapEnabled(boolean value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 9) {
            data_.setBool(getDataOffset() + 279, value);
        }
    }
    public boolean getSwapEnabled() throws Exception {
        return data_.getProtocolMinorVersion() >= 9 && data_.getBool(getDataOffset() + 279);
    }
    public void setSlippageType(SlippageType value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 13) {
            data_.setUInt(getDataOffset() + 280, value.toUInt());
        }
    }
    /**
     * Below version 13 the stored bytes are ignored and fromUInt(0) is returned, so the getter
     * yields a constant rather than null.
     */
    public SlippageType getSlippageType() throws Exception {
        return SlippageType.fromUInt(data_.getProtocolMinorVersion() >= 13 ? data_.getUInt(getDataOffset() + 280) : 0);
    }
    public void setExtendedName(String value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 14) {
            data_.setUStringNull(getDataOffset() + 284, value);
        }
    }
    public String getExtendedName() throws Exception {
        return data_.getProtocolMinorVersion() >= 14 ? data_.getUStringNull(getDataOffset() + 284) : null;
    }
    /**
     * The VWAP degrees are 2-byte shorts at +292 and +294; below version 18 both getters return 0.
     */
    public void setVWAPMinDegree(short value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 18) {
            data_.setShort(getDataOffset() + 292, value);
        }
    }
    public short getVWAPMinDegree() throws Exception {
        return data_.getProtocolMinorVersion() >= 18 ? data_.getShort(getDataOffset() + 292) : 0;
    }
    public void setVWAPMaxDegree(short value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 18) {
            data_.setShort(getDataOffset() + 294, value);
        }
    }
    public short getVWAPMaxDegree() throws Exception {
        return data_.getProtocolMinorVersion() >= 18 ? data_.getShort(getDataOffset() + 294) : 0;
    }
    /**
     * Rebate is a boxed Double, so null may be stored. Null is also returned below version 19, so
     * a null result does not tell the two cases apart.
     */
    public void setRebate(Double value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 19) {
            data_.setDoubleNull(getDataOffset() + 296, value);
        }
    }
    public Double getRebate() throws Exception {
        return data_.getProtocolMinorVersion() >= 19 ? data_.getDoubleNull(getDataOffset() + 296) : null;
    }
    public void setTradingMode(TradingMode value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 30) {
            data_.setUInt(getDataOffset() + 304, value.toUInt());
        }
    }
    /**
     * Below version 30 this yields fromUInt(0), which TradingMode maps to ENABLED. For example, a
     * version-29 buffer always reports ENABLED, whatever bytes lie at +304.
     */
    public TradingMode getTradingMode() throws Exception {
        return TradingMode.fromUInt(data_.getProtocolMinorVersion() >= 30 ? data_.getUInt(getDataOffset() + 304) : 0);
    }
    /**
     * Rereads the slot on every call, so a record allocated after this object was built is seen at
     * once. Without the zero check, an empty slot would send every accessor to absolute offsets
     * such as +16 or +304 from the buffer start.
     */
    int getDataOffset() throws Exception {
        int offset = data_.getInt(offset_);
        if (offset == 0)
            throw new Exception("Group is not allocated");
        return offset;
    }
}

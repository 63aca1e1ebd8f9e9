package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

/**
 * Trading instrument details
 */
public class Symbol {

    /**
     * Fields sit at fixed byte offsets from offset_ with no padding: strings 8 bytes, doubles 8,
     * ints and enums 4, flags 1, shorts 2. The other side must use the same layout, because one
     * wrong width shifts every later field.
     */
    MessageData data_;
    int offset_;

    /**
     * This object is a view: setters write straight into data_, and nothing here checks offsets
     * against the allocated record size.
     */
    public Symbol(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    /**
     * Symbol identifier
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setId(String value) throws Exception{
         data_.setString(offset_ + 0, value);
    }

    /**
     * Symbol identifier
     * @return 
     * @throws java.lang.Exception 
     */
    public String getId() throws Exception{
        return data_.getString(offset_ + 0);
    }

    /**
     * Symbol description
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setDescription(String value) throws Exception{
         // Description uses the UStringNull accessors while Id uses the String ones. Both take 8
         // bytes, and the reader must use the same pair as the writer.
         data_.setUStringNull(offset_ + 8, value);
    }

    /**
     * Symbol description
     * @return 
     * @throws java.lang.Exception 
     */
    public String getDescription() throws Exception{
        return data_.getUStringNull(offset_ + 8);
    }

    /**
     * Valid digits after decimal point
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setPrecision(int value) throws Exception{
         data_.setInt(offset_ + 16, value);
    }

    /**
     * Valid digits after decimal point
     * @return 
     * @throws java.lang.Exception 
     */
    public int getPrecision() throws Exception{
        return data_.getInt(offset_ + 16);
    }

    /**
     * Nominal contract size
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setContractMultiplier(double value) throws Exception{
         data_.setDouble(offset_ + 20, value);
    }

    /**
     * Nominal contract size
     * @return 
     * @throws java.lang.Exception 
     */
    public double getContractMultiplier() throws Exception{
        return data_.getDouble(offset_ + 20);
    }

    /**
     * Default slippage value
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setDefaultSlippage(double value) throws Exception{
         data_.setDouble(offset_ + 28, value);
    }

    /**
     * Default slippage value
     * @return 
     * @throws java.lang.Exception 
     */
    public double getDefaultSlippage() throws Exception{
        return data_.getDouble(offset_ + 28);
    }

    /**
     * Minimum order volume
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setMinTradeVol(double value) throws Exception{
         data_.setDouble(offset_ + 36, value);
    }

    /**
     * Minimum order volume
     * @return 
     * @throws java.lang.Exception 
     */
    public double getMinTradeVol() throws Exception{
        return data_.getDouble(offset_ + 36);
    }

    /**
     * Maximum order volume
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setMaxTradeVol(double value) throws Exception{
         data_.setDouble(offset_ + 44, value);
    }

    /**
     * Maximum order volume
     * @return 
     * @throws java.lang.Exception 
     */
    public double getMaxTradeVol() throws Exception{
        return data_.getDouble(offset_ + 44);
    }

    /**
     * Deal volume increment step
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setTradeVolStep(double value) throws Exception{
         data_.setDouble(offset_ + 52, value);
    }

    /**
     * Deal volume increment step
     * @return 
     * @throws java.lang.Exception 
     */
    public double getTradeVolStep() throws Exception{
        return data_.getDouble(offset_ + 52);
    }

    /**
     * Round lot costs
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setRoundLot(double value) throws Exception{
         data_.setDouble(offset_ + 60, value);
    }

    /**
     * Round lot costs
     * @return 
     * @throws java.lang.Exception 
     */
    public double getRoundLot() throws Exception{
        return data_.getDouble(offset_ + 60);
    }

    /**
     * Trade is enabled for this symbol
     *
     * Deprecated in favor or {@link TradingMode} field.
     * @param value 
     * @throws java.lang.Exception 
     * @deprecated 
     */
    @Deprecated
    public void setTradeEnabled(boolean value) throws Exception{
         // This one-byte flag sits at 68 and SortOrder follows at 69, so every later int and
         // double is on an unaligned offset.
         data_.setBool(offset_ + 68, value);
    }

    /**
     * Trade is enabled for this symbol
     *
     * Deprecated in favor or {@link TradingMode} field.
     * @return 
     * @throws java.lang.Exception 
     * @deprecated 
     */
    @Deprecated
    public boolean getTradeEnabled() throws Exception{
        return data_.getBool(offset_ + 68);
    }

    /**
     * Sort order for symbols list
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setSortOrder(int value) throws Exception{
         data_.setInt(offset_ + 69, value);
    }

    /**
     * Sort order for symbols list
     * @return 
     * @throws java.lang.Exception 
     */
    public int getSortOrder() throws Exception{
        return data_.getInt(offset_ + 69);
    }

    /**
     * QuoteFeed server uses this value to show symbol name with the specified color.
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setColor(int value) throws Exception{
         // The value is stored with setUInt but held in a signed Java int. Use
         // Integer.toUnsignedLong if it may exceed Integer.MAX_VALUE.
         data_.setUInt(offset_ + 73, value);
    }

    /**
     * QuoteFeed server uses this value to show symbol name with the specified color.
     * @return 
     * @throws java.lang.Exception 
     */
    public int getColor() throws Exception{
        return data_.getUInt(offset_ + 73);
    }

    /**
     * Side currency of currency pair
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setSecurityId(String value) throws Exception{
         data_.setString(offset_ + 77, value);
    }

    /**
     * Side currency of currency pair
     * @return 
     * @throws java.lang.Exception 
     */
    public String getSecurityId() throws Exception{
        return data_.getString(offset_ + 77);
    }

    /**
     * Description of side currency of currency pair
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setSecurityDescription(String value) throws Exception{
         data_.setUStringNull(offset_ + 85, value);
    }

    /**
     * Description of side currency of currency pair
     * @return 
     * @throws java.lang.Exception 
     */
    public String getSecurityDescription() throws Exception{
        return data_.getUStringNull(offset_ + 85);
    }

    /**
     * Sort order of side currency of currency pair
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setSecuritySortOrder(int value) throws Exception{
         data_.setInt(offset_ + 93, value);
    }

    /**
     * Sort order of side currency of currency pair
     * @return 
     * @throws java.lang.Exception 
     */
    public int getSecuritySortOrder() throws Exception{
        return data_.getInt(offset_ + 93);
    }

    /**
     * Id of {@link StatusGroup} object
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setStatusGroupId(String value) throws Exception{
         data_.setString(offset_ + 97, value);
    }

    /**
     * Id of {@link StatusGroup} object
     * @return 
     * @throws java.lang.Exception 
     */
    public String getStatusGroupId() throws Exception{
        return data_.getString(offset_ + 97);
    }

    /**
     * Currency for margin calculation
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setMarginCurrencyId(String value) throws Exception{
         data_.setString(offset_ + 105, value);
    }

    /**
     * Currency for margin calculation
     * @return 
     * @throws java.lang.Exception 
     */
    public String getMarginCurrencyId() throws Exception{
        return data_.getString(offset_ + 105);
    }

    /**
     * Valid digits after decimal point
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setMarginCurrencyPrecision(int value) throws Exception{
         data_.setInt(offset_ + 113, value);
    }

    /**
     * Valid digits after decimal point
     * @return 
     * @throws java.lang.Exception 
     */
    public int getMarginCurrencyPrecision() throws Exception{
        return data_.getInt(offset_ + 113);
    }

    /**
     * Sort order value
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setMarginCurrencySortOrder(int value) throws Exception{
         data_.setInt(offset_ + 117, value);
    }

    /**
     * Sort order value
     * @return 
     * @throws java.lang.Exception 
     */
    public int getMarginCurrencySortOrder() throws Exception{
        return data_.getInt(offset_ + 117);
    }

    /**
     * Margin calculation mode
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setMarginCalcMode(MarginCalcMode value) throws Exception{
         // value must not be null, because every enum setter calls toUInt on it directly and would
         // throw NullPointerException.
         data_.setUInt(offset_ + 121, value.toUInt());
    }

    /**
     * Margin calculation mode
     * @return 
     * @throws java.lang.Exception 
     */
    public MarginCalcMode getMarginCalcMode() throws Exception{
        return MarginCalcMode.fromUInt(data_.getUInt(offset_ + 121));
    }

    /**
     * Currency for profit calculation
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setProfitCurrencyId(String value) throws Exception{
         data_.setString(offset_ + 125, value);
    }

    /**
     * Currency for profit calculation
     * @return 
     * @throws java.lang.Exception 
     */
    public String getProfitCurrencyId() throws Exception{
        return data_.getString(offset_ + 125);
    }

    /**
     * Valid digits after decimal point
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setProfitCurrencyPrecision(int value) throws Exception{
         data_.setInt(offset_ + 133, value);
    }

    /**
     * Valid digits after decimal point
     * @return 
     * @throws java.lang.Exception 
     */
    public int getProfitCurrencyPrecision() throws Exception{
        return data_.getInt(offset_ + 133);
    }

    /**
     * Sort order value
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setProfitCurrencySortOrder(int value) throws Exception{
         data_.setInt(offset_ + 137, value);
    }

    /**
     * Sort order value
     * @return 
     * @throws java.lang.Exception 
     */
    public int getProfitCurrencySortOrder() throws Exception{
        return data_.getInt(offset_ + 137);
    }

    /**
     * Profit calculation mode
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setProfitCalcMode(ProfitCalcMode value) throws Exception{
         data_.setUInt(offset_ + 141, value.toUInt());
    }

    /**
     * Profit calculation mode
     * @return 
     * @throws java.lang.Exception 
     */
    public ProfitCalcMode getProfitCalcMode() throws Exception{
        return ProfitCalcMode.fromUInt(data_.getUInt(offset_ + 141));
    }

    /**
     * Percentage of margin obligations of one instrument covered by another (hedging)
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setMarginHedge(double value) throws Exception{
         data_.setDouble(offset_ + 145, value);
    }

    /**
     * Percentage of margin obligations of one instrument covered by another (hedging)
     * @return 
     * @throws java.lang.Exception 
     */
    public double getMarginHedge() throws Exception{
        return data_.getDouble(offset_ + 145);
    }

    /**
     * Margin factor utilized for slash schemes calculation
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setMarginFactor(double value) throws Exception{
         data_.setDouble(offset_ + 153, value);
    }

    /**
     * Margin factor utilized for slash schemes calculation
     * @return 
     * @throws java.lang.Exception 
     */
    public double getMarginFactor() throws Exception{
        return data_.getDouble(offset_ + 153);
    }

    /**
     * Margin reduction size for stoploss orders
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setStopOrderMarginReduction(double value) throws Exception{
         data_.setDouble(offset_ + 161, value);
    }

    /**
     * Margin reduction size for stoploss orders
     * @return 
     * @throws java.lang.Exception 
     */
    public double getStopOrderMarginReduction() throws Exception{
        return data_.getDouble(offset_ + 161);
    }

    /**
     * Margin reduction size for hidden limit orders
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setHiddenLimitOrderMarginReduction(double value) throws Exception{
         data_.setDouble(offset_ + 169, value);
    }

    /**
     * Margin reduction size for hidden limit orders
     * @return 
     * @throws java.lang.Exception 
     */
    public double getHiddenLimitOrderMarginReduction() throws Exception{
        return data_.getDouble(offset_ + 169);
    }

    /**
     * Show how commission value should be interpreted
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setCommissionType(CommissionType value) throws Exception{
         data_.setUInt(offset_ + 177, value.toUInt());
    }

    /**
     * Show how commission value should be interpreted
     * @return 
     * @throws java.lang.Exception 
     */
    public CommissionType getCommissionType() throws Exception{
        return CommissionType.fromUInt(data_.getUInt(offset_ + 177));
    }

    /**
     * Show currency used in commission calculation
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setCommissionChargeType(CommissionChargeType value) throws Exception{
         data_.setUInt(offset_ + 181, value.toUInt());
    }

    /**
     * Show currency used in commission calculation
     * @return 
     * @throws java.lang.Exception 
     */
    public CommissionChargeType getCommissionChargeType() throws Exception{
        return CommissionChargeType.fromUInt(data_.getUInt(offset_ + 181));
    }

    /**
     * Show when commission is charged
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setCommissionChargeMethod(CommissionChargeMethod value) throws Exception{
         data_.setUInt(offset_ + 185, value.toUInt());
    }

    /**
     * Show when commission is charged
     * @return 
     * @throws java.lang.Exception 
     */
    public CommissionChargeMethod getCommissionChargeMethod() throws Exception{
        return CommissionChargeMethod.fromUInt(data_.getUInt(offset_ + 185));
    }

    /**
     * Commission for open market orders in one lot
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setCommission(double value) throws Exception{
         data_.setDouble(offset_ + 189, value);
    }

    /**
     * Commission for open market orders in one lot
     * @return 
     * @throws java.lang.Exception 
     */
    public double getCommission() throws Exception{
        return data_.getDouble(offset_ + 189);
    }

    /**
     * Commission for limit orders in one lot
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setLimitsCommission(double value) throws Exception{
         data_.setDouble(offset_ + 197, value);
    }

    /**
     * Commission for limit orders in one lot
     * @return 
     * @throws java.lang.Exception 
     */
    public double getLimitsCommission() throws Exception{
        return data_.getDouble(offset_ + 197);
    }

    /**
     * Min commission currency
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setMinCommissionCurrencyId(String value) throws Exception{
         data_.setString(offset_ + 205, value);
    }

    /**
     * Min commission currency
     * @return 
     * @throws java.lang.Exception 
     */
    public String getMinCommissionCurrencyId() throws Exception{
        return data_.getString(offset_ + 205);
    }

    /**
     * Min commission amount (in Min commission currency)
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setMinCommission(double value) throws Exception{
         data_.setDouble(offset_ + 213, value);
    }

    /**
     * Min commission amount (in Min commission currency)
     * @return 
     * @throws java.lang.Exception 
     */
    public double getMinCommission() throws Exception{
        return data_.getDouble(offset_ + 213);
    }

    /**
     * How swap size should be interpreted
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setSwapType(SwapType value) throws Exception{
         data_.setUInt(offset_ + 221, value.toUInt());
    }

    /**
     * How swap size should be interpreted
     * @return 
     * @throws java.lang.Exception 
     */
    public SwapType getSwapType() throws Exception{
        // Throws if the stored number is neither 0 nor 1.
        return SwapType.fromUInt(data_.getUInt(offset_ + 221));
    }

    /**
     * Swap value for the long position (0 if no swap)
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setSwapSizeLong(double value) throws Exception{
         data_.setDouble(offset_ + 225, value);
    }

    /**
     * Swap value for the long position (0 if no swap)
     * @return 
     * @throws java.lang.Exception 
     */
    public double getSwapSizeLong() throws Exception{
        return data_.getDouble(offset_ + 225);
    }

    /**
     * Swap value for the short position (0 if no swap)
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setSwapSizeShort(double value) throws Exception{
         data_.setDouble(offset_ + 233, value);
    }

    /**
     * Swap value for the short position (0 if no swap)
     * @return 
     * @throws java.lang.Exception 
     */
    public double getSwapSizeShort() throws Exception{
        return data_.getDouble(offset_ + 233);
    }

    /**
     * Number of the days-weekdays swap values for which are increased three times
     *
     * Values can be from {@link DayOfWeek#MONDAY} to {@link DayOfWeek#SUNDAY}.
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setTripleSwapDay(int value) throws Exception{
         data_.setInt(offset_ + 241, value);
    }

    /**
     * Number of the days-weekdays swap values for which are increased three times
     *
     * Values can be from {@link DayOfWeek#MONDAY} to {@link DayOfWeek#SUNDAY}.
     * @return 
     * @throws java.lang.Exception 
     */
    public int getTripleSwapDay() throws Exception{
        return data_.getInt(offset_ + 241);
    }

    /**
     * Close only mode is active for this instrument
     *
     * Deprecated in favor or {@link TradingMode} field.
     * @param value 
     * @throws java.lang.Exception 
     * @deprecated 
     */
    @Deprecated
    public void setCloseOnly(boolean value) throws Exception{
        // Fields from offset 245 onward exist only from a given protocol minor version. On older
        // messages, setters return without writing and getters return a default (false, 0, null or
        // the enum for wire value 0) instead of reading.
        if (data_.getProtocolMinorVersion() >= 3) {
            data_.setBool(offset_ + 245, value);
        }
    }

    /**
     * Close only mode is active for this instrument
     *
     * Deprecated in favor or {@link TradingMode} field.
     * @return 
     * @throws java.lang.Exception 
     * @deprecated 
     */
    @Deprecated
    public boolean getCloseOnly() throws Exception{
        // A false result cannot distinguish a message older than version 3 from a flag that is
        // cleared.
        return data_.getProtocolMinorVersion() >= 3 ? data_.getBool(offset_ + 245) : false;
    }

    /**
     * General information about instrument subscription
     * @return 
     * @throws java.lang.Exception 
     */
    public SubscriptionInfo subscription() throws Exception {
        // This is a 24-byte SubscriptionInfo embedded at bytes 246 to 269, right after the
        // one-byte CloseOnly at 245, which is why LongOnly starts at 270. Below version 6 it
        // returns null, so callers must check for null.
        return data_.getProtocolMinorVersion() >= 6 ? new SubscriptionInfo(data_, offset_ + 246) : null;
    }

    /**
     * Long only mode is active for this instrument
     *
     * Deprecated in favor or {@link TradingMode} field.
     * @param value 
     * @throws java.lang.Exception 
     * @deprecated 
     */
    @Deprecated
    public void setLongOnly(boolean value) throws Exception{
        if (data_.getProtocolMinorVersion() >= 7) {
            data_.setBool(offset_ + 270, value);
        }
    }

    /**
     * Long only mode is active for this instrument
     *
     * Deprecated in favor or {@link TradingMode} field.
     * @return 
     * @throws java.lang.Exception 
     * @deprecated 
     */
    @Deprecated
    public boolean getLongOnly() throws Exception{
        // As with CloseOnly, the result is false on any message below version 7.
        return data_.getProtocolMinorVersion() >= 7 ? data_.getBool(offset_ + 270) : false;
    }

    /**
     * ISIN of instrument
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setISIN(String value) throws Exception{
        if (data_.getProtocolMinorVersion() >= 8) {
            // ISIN fills bytes 271 to 278, and SwapEnabled follows at 279.
            data_.setStringNull(offset_ + 271, value);
        }
    }

    /**
     * ISIN of instrument
     * @return 
     * @throws java.lang.Exception 
     */
    public String getISIN() throws Exception{
        return data_.getProtocolMinorVersion() >= 8 ? data_.getStringNull(offset_ + 271) : null;
    }

    /**
     * Swap is enabled for this symbol
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setSwapEnabled(boolean value) throws Exception{
        if (data_.getProtocolMinorVersion() >= 9) {
            data_.setBool(offset_ + 279, value);
        }
    }

    /**
     * Swap is enabled for this symbol
     * @return 
     * @throws java.lang.Exception 
     */
    public boolean getSwapEnabled() throws Exception{
        // Below version 9 this reports false, whatever SwapSizeLong and SwapSizeShort hold.
        return data_.getProtocolMinorVersion() >= 9 ? data_.getBool(offset_ + 279) : false;
    }

    /**
     * How slippages should be interpreted
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setSlippageType(SlippageType value) throws Exception{
        if (data_.getProtocolMinorVersion() >= 13) {
            // This is a 4-byte enum at bytes 280 to 283. ExtendedName starts at 284 and takes 8
            // bytes, up to 291.
            data_.setUInt(offset_ + 280, value.toUInt());
        }
    }

    /**
     * How slippages should be interpreted
     * @return 
     * @throws java.lang.Exception 
     */
    public SlippageType getSlippageType() throws Exception{
        // Below version 13 this decodes wire value 0, so an old message yields a real
        // SlippageType, never null.
        return SlippageType.fromUInt(data_.getProtocolMinorVersion() >= 13 ? data_.getUInt(offset_ + 280) : 0);
    }

    /**
     * Extended symbol name
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setExtendedName(String value) throws Exception{
        if (data_.getProtocolMinorVersion() >= 14) {
            data_.setUStringNull(offset_ + 284, value);
        }
    }

    /**
     * Extended symbol name
     * @return 
     * @throws java.lang.Exception 
     */
    public String getExtendedName() throws Exception{
        // Returns null both when no name is stored and when the message is below version 14.
        return data_.getProtocolMinorVersion() >= 14 ? data_.getUStringNull(offset_ + 284) : null;
    }

    /**
     * Minimum order VWAP degree
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setVWAPMinDegree(short value) throws Exception{
        if (data_.getProtocolMinorVersion() >= 18) {
            // The VWAP degrees are 2-byte shorts at 292 and 294, so Rebate starts at 296.
            data_.setShort(offset_ + 292, value);
        }
    }

    /**
     * Minimum order VWAP degree
     * @return 
     * @throws java.lang.Exception 
     */
    public short getVWAPMinDegree() throws Exception{
        // Below version 18 this returns 0, which looks the same as a stored zero.
        return data_.getProtocolMinorVersion() >= 18 ? data_.getShort(offset_ + 292) : 0;
    }

    /**
     * Maximum order VWAP degree
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setVWAPMaxDegree(short value) throws Exception{
        if (data_.getProtocolMinorVersion() >= 18) {
            data_.setShort(offset_ + 294, value);
        }
    }

    /**
     * Maximum order VWAP degree
     * @return 
     * @throws java.lang.Exception 
     */
    public short getVWAPMaxDegree() throws Exception{
        return data_.getProtocolMinorVersion() >= 18 ? data_.getShort(offset_ + 294) : 0;
    }

    /**
     * Rebate of instrument
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setRebate(Double value) throws Exception{
        if (data_.getProtocolMinorVersion() >= 19) {
            // null is passed through to setDoubleNull, so the rebate can be cleared. It occupies 8
            // bytes, 296 to 303.
            data_.setDoubleNull(offset_ + 296, value);
        }
    }

    /**
     * Rebate of instrument
     * @return 
     * @throws java.lang.Exception 
     */
    public Double getRebate() throws Exception{
        // null means either no rebate was stored or the message is older than version 19; the two
        // cannot be told apart here.
        return data_.getProtocolMinorVersion() >= 19 ? data_.getDoubleNull(offset_ + 296) : null;
    }

    /**
     * Trading mode
     * @param value 
     * @throws java.lang.Exception 
     */
    public void setTradingMode(TradingMode value) throws Exception{
        if (data_.getProtocolMinorVersion() >= 30) {
            // This is the highest offset in the record: 4 bytes at 304, so fields end at byte 308.
            data_.setUInt(offset_ + 304, value.toUInt());
        }
    }

    /**
     * Trading mode
     * @return 
     * @throws java.lang.Exception 
     */
    public TradingMode getTradingMode() throws Exception{
        // Below version 30 this returns the enum for wire value 0, not null. The deprecated
        // TradeEnabled, CloseOnly and LongOnly flags are not consulted, so on such messages they
        // are the only trading-state fields.
        return TradingMode.fromUInt(data_.getProtocolMinorVersion() >= 30 ? data_.getUInt(offset_ + 304) : 0);
    }

}

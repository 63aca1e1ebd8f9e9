/*
 * Gives typed read and write access to an optional trade record inside a MessageData buffer, where
 * the record is reached through an int slot rather than stored at a fixed place. The constructor
 * only remembers the buffer and the slot position. Each accessor first calls getDataOffset, which
 * reads the slot, fails if it holds zero, and otherwise adds a fixed byte displacement to reach
 * its field. Nullable fields use the ...Null accessors of MessageData, enumerations and flag sets
 * are stored as unsigned ints through toUInt and fromUInt, and three nested groups can be
 * allocated or wrapped as optional views. Fields from +560 on are guarded by the buffer's protocol
 * minor version.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

/**
 * Holds no copy of the trade: all state lives in the shared MessageData. Two wrappers built over
 * the same slot therefore read and write the same bytes, and a wrapper is usable only while its
 * buffer is.
 */
public class TradeNull {
	/**
	 * Buffer shared with the enclosing message; every getter and setter here reads or writes it
	 * directly.
	 */
	MessageData data_;
	/**
	 * Position of the int slot that holds the record's start offset, not the record's start
	 * itself; zero in that slot marks the record as absent.
	 */
	int offset_;
	
	/**
	 * Construction performs no reads, so it succeeds even when the slot is zero; an absent record
	 * shows up only at hasValue or at the first field access.
	 */
	public TradeNull(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	/**
	 * Returns true when the slot at offset_ is non-zero. Checking this first avoids the Exception
	 * that getDataOffset throws for an unallocated record, since every other accessor goes through
	 * it.
	 */
	public boolean hasValue() throws Exception {
		return (data_.getInt(offset_) != 0);
	}

	/**
	 * The id is the first field, at displacement zero, and uses the non-null string accessors; the
	 * next field begins at +8, leaving eight bytes for this entry.
	 */
	public void setId(String value) throws Exception {
		data_.setString(getDataOffset(), value);
	}
	public String getId() throws Exception {
		return data_.getString(getDataOffset());
	}
	/**
	 * Calls toUInt on the argument directly, so a null TradeType throws NullPointerException;
	 * unlike the nullable enum fields, this one is written with setUInt and has no absent state.
	 */
	public void setType(TradeType value) throws Exception {
		data_.setUInt(getDataOffset() + 8, value.toUInt());
	}
	/**
	 * Reads with getUInt, so there is no null case here; the stored number goes straight to
	 * TradeType.fromUInt.
	 */
	public TradeType getType() throws Exception {
		return TradeType.fromUInt(data_.getUInt(getDataOffset() + 8));
	}
	/**
	 * Same non-nullable pattern as setType, four bytes at +12; a null argument fails on toUInt
	 * before anything is written.
	 */
	public void setReason(TradeReason value) throws Exception {
		data_.setUInt(getDataOffset() + 12, value.toUInt());
	}
	public TradeReason getReason() throws Exception {
		return TradeReason.fromUInt(data_.getUInt(getDataOffset() + 12));
	}
	/**
	 * Transact time is written with the non-null date accessor and occupies +16 to +24, ahead of
	 * the nullable order id.
	 */
	public void setTransactTime(Date value) throws Exception {
		data_.setDateTime(getDataOffset() + 16, value);
	}
	public Date getTransactTime() throws Exception {
		return data_.getDateTime(getDataOffset() + 16);
	}
	/**
	 * From here most fields use the ...Null accessors, so passing null records the field as absent
	 * instead of failing.
	 */
	public void setOrderId(Long value) throws Exception {
		data_.setLongNull(getDataOffset() + 24, value);
	}
	public Long getOrderId() throws Exception {
		return data_.getLongNull(getDataOffset() + 24);
	}
	/**
	 * Action id is a four-byte nullable int at +32, which is why the client order id that follows
	 * starts at +36 rather than +40.
	 */
	public void setActionId(Integer value) throws Exception {
		data_.setIntNull(getDataOffset() + 32, value);
	}
	public Integer getActionId() throws Exception {
		return data_.getIntNull(getDataOffset() + 32);
	}
	public void setClOrdId(String value) throws Exception {
		data_.setStringNull(getDataOffset() + 36, value);
	}
	public String getClOrdId() throws Exception {
		return data_.getStringNull(getDataOffset() + 36);
	}
	/**
	 * Checks for null before calling toUInt, because toUInt cannot be invoked on null; a null
	 * argument is forwarded to setUIntNull to mark the field absent. Every nullable enum setter in
	 * this class uses the same guard.
	 */
	public void setOrderType(OrderType value) throws Exception {
		if (value != null)
			data_.setUIntNull(getDataOffset() + 44, value.toUInt());
		else 
			data_.setUIntNull(getDataOffset() + 44, null);
	}
	public OrderType getOrderType() throws Exception {
		// getUIntNull yields null for an absent field; only a present number is converted, so an
		// absent order type comes back as null without reaching fromUInt.
		Integer value = data_.getUIntNull(getDataOffset() + 44);
		if (value != null)
			return OrderType.fromUInt(value);
		return null;
	}
	/**
	 * Symbol id sits at +48, between the four-byte order type at +44 and the four-byte precision
	 * at +56.
	 */
	public void setSymbolId(String value) throws Exception {
		data_.setStringNull(getDataOffset() + 48, value);
	}
	public String getSymbolId() throws Exception {
		return data_.getStringNull(getDataOffset() + 48);
	}
	public void setPrecision(Integer value) throws Exception {
		data_.setIntNull(getDataOffset() + 56, value);
	}
	public Integer getPrecision() throws Exception {
		return data_.getIntNull(getDataOffset() + 56);
	}
	public void setMarginCurrencyId(String value) throws Exception {
		data_.setStringNull(getDataOffset() + 60, value);
	}
	public String getMarginCurrencyId() throws Exception {
		return data_.getStringNull(getDataOffset() + 60);
	}
	public void setProfitCurrencyId(String value) throws Exception {
		data_.setStringNull(getDataOffset() + 68, value);
	}
	public String getProfitCurrencyId() throws Exception {
		return data_.getStringNull(getDataOffset() + 68);
	}
	/**
	 * Order side takes four bytes at +76; the block of eight-byte nullable doubles for quantities
	 * and prices begins right after it at +80.
	 */
	public void setOrderSide(OrderSide value) throws Exception {
		if (value != null)
			data_.setUIntNull(getDataOffset() + 76, value.toUInt());
		else 
			data_.setUIntNull(getDataOffset() + 76, null);
	}
	public OrderSide getOrderSide() throws Exception {
		Integer value = data_.getUIntNull(getDataOffset() + 76);
		if (value != null)
			return OrderSide.fromUInt(value);
		return null;
	}
	/**
	 * Quantities and prices from +80 to +104 are nullable doubles spaced eight bytes apart, ending
	 * before the time-in-force entry at +112.
	 */
	public void setQty(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 80, value);
	}
	public Double getQty() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 80);
	}
	public void setMaxVisibleQty(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 88, value);
	}
	public Double getMaxVisibleQty() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 88);
	}
	public void setPrice(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 96, value);
	}
	public Double getPrice() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 96);
	}

	public void setStopPrice(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 104, value);
	}
	public Double getStopPrice() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 104);
	}
	/**
	 * Time in force follows the same null-guarded enum pattern as order type, stored in four bytes
	 * at +112 so expire time starts at +116.
	 */
	public void setTimeInForce(OrderTimeInForce value) throws Exception {
		if (value != null)
			data_.setUIntNull(getDataOffset() + 112, value.toUInt());
		else 
			data_.setUIntNull(getDataOffset() + 112, null);
	}
	public OrderTimeInForce getTimeInForce() throws Exception {
		Integer value = data_.getUIntNull(getDataOffset() + 112);
		if (value != null)
			return OrderTimeInForce.fromUInt(value);
		return null;
	}
	
	/**
	 * Expire time uses the nullable date accessor, unlike transact time at +16, which uses the
	 * non-null one.
	 */
	public void setExpireTime(Date value) throws Exception {
		data_.setDateTimeNull(getDataOffset() + 116, value);
	}
	public Date getExpireTime() throws Exception {
		return data_.getDateTimeNull(getDataOffset() + 116);
	}
	public void setStopLoss(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 124, value);
	}
	public Double getStopLoss() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 124);
	}
	public void setTakeProfit(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 132, value);
	}
	public Double getTakeProfit() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 132);
	}
	/**
	 * Order flags are a non-nullable unsigned int like type and reason, so a null argument throws
	 * on toUInt here.
	 */
	public void setOrderFlags(OrderFlags value) throws Exception {
		data_.setUInt(getDataOffset() + 140, value.toUInt());
	}
	public OrderFlags getOrderFlags() throws Exception {
		return OrderFlags.fromUInt(data_.getUInt(getDataOffset() + 140));
	}
	/**
	 * Parent order type shares the OrderType mapping with getOrderType but has its own four-byte
	 * slot at +144.
	 */
	public void setParentOrderType(OrderType value) throws Exception {
		if (value != null)
			data_.setUIntNull(getDataOffset() + 144, value.toUInt());
		else 
			data_.setUIntNull(getDataOffset() + 144, null);
	}
	public OrderType getParentOrderType() throws Exception {
		Integer value = data_.getUIntNull(getDataOffset() + 144);
		if (value != null)
			return OrderType.fromUInt(value);
		return null;
	}
	/**
	 * Comment and tag use the UString accessor pair at +148 and +156, whereas the id and currency
	 * fields use the String pair.
	 */
	public void setComment(String value) throws Exception {
		data_.setUStringNull(getDataOffset() + 148, value);
	}
	public String getComment() throws Exception {
		return data_.getUStringNull(getDataOffset() + 148);
	}
	public void setTag(String value) throws Exception {
		data_.setUStringNull(getDataOffset() + 156, value);
	}
	public String getTag() throws Exception {
		return data_.getUStringNull(getDataOffset() + 156);
	}
	/**
	 * Magic is a nullable four-byte int at +164, after which the doubles resume on eight-byte
	 * spacing at +168.
	 */
	public void setMagic(Integer value) throws Exception {
		data_.setIntNull(getDataOffset() + 164, value);
	}
	public Integer getMagic() throws Exception {
		return data_.getIntNull(getDataOffset() + 164);
	}
	public void setLastQty(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 168, value);
	}
	public Double getLastQty() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 168);
	}
	public void setLastPrice(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 176, value);
	}
	public Double getLastPrice() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 176);
	}
	public void setLeavesQty(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 184, value);
	}
	public Double getLeavesQty() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 184);
	}
	/**
	 * Created and modified are nullable dates at +192 and +200; the non-nullable commission flags
	 * follow at +208.
	 */
	public void setCreated(Date value) throws Exception {
		data_.setDateTimeNull(getDataOffset() + 192, value);
	}
	public Date getCreated() throws Exception {
		return data_.getDateTimeNull(getDataOffset() + 192);
	}
	public void setModified(Date value) throws Exception {
		data_.setDateTimeNull(getDataOffset() + 200, value);
	}
	public Date getModified() throws Exception {
		return data_.getDateTimeNull(getDataOffset() + 200);
	}
	/**
	 * Calls toUInt directly, so a null CommissionFlags throws NullPointerException before anything
	 * is written.
	 */
	public void setCommissionFlags(CommissionFlags value) throws Exception {
		data_.setUInt(getDataOffset() + 208, value.toUInt());
	}
	public CommissionFlags getCommissionFlags() throws Exception {
		return CommissionFlags.fromUInt(data_.getUInt(getDataOffset() + 208));
	}
	/**
	 * The commission block alternates currency ids and amounts: currency at +212, amount at +220,
	 * agent currency at +228, agent amount at +236, then the minimum-commission currency at +244.
	 */
	public void setCommissionCurrencyId(String value) throws Exception {
		data_.setStringNull(getDataOffset() + 212, value);
	}
	public String getCommissionCurrencyId() throws Exception {
		return data_.getStringNull(getDataOffset() + 212);
	}
	public void setCommission(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 220, value);
	}
	public Double getCommission() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 220);
	}
	public void setAgentComissionCurrencyId(String value) throws Exception {
		data_.setStringNull(getDataOffset() + 228, value);
	}
	public String getAgentComissionCurrencyId() throws Exception {
		return data_.getStringNull(getDataOffset() + 228);
	}
	public void setAgentCommission(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 236, value);
	}
	public Double getAgentCommission() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 236);
	}
	public void setMinCommissionCurrencyId(String value) throws Exception {
		data_.setStringNull(getDataOffset() + 244, value);
	}
	public String getMinCommissionCurrencyId() throws Exception {
		return data_.getStringNull(getDataOffset() + 244);
	}
	public void setMargin(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 252, value);
	}
	public Double getMargin() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 252);
	}
	public void setSwap(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 260, value);
	}
	public Double getSwap() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 260);
	}
	/**
	 * Position ids are nullable longs at +268 and +276; the position block runs from here to the
	 * position close time at +344.
	 */
	public void setPosId(Long value) throws Exception {
		data_.setLongNull(getDataOffset() + 268, value);
	}
	public Long getPosId() throws Exception {
		return data_.getLongNull(getDataOffset() + 268);
	}
	public void setPosById(Long value) throws Exception {
		data_.setLongNull(getDataOffset() + 276, value);
	}
	public Long getPosById() throws Exception {
		return data_.getLongNull(getDataOffset() + 276);
	}
	public void setPosOpened(Date value) throws Exception {
		data_.setDateTimeNull(getDataOffset() + 284, value);
	}
	public Date getPosOpened() throws Exception {
		return data_.getDateTimeNull(getDataOffset() + 284);
	}
	public void setPosOpenPrice(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 292, value);
	}
	public Double getPosOpenPrice() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 292);
	}
	public void setPosQty(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 300, value);
	}
	public Double getPosQty() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 300);
	}
	public void setPosLastQty(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 308, value);
	}
	public Double getPosLastQty() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 308);
	}
	public void setPosLeavesQty(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 316, value);
	}
	public Double getPosLeavesQty() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 316);
	}
	public void setPosPrice(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 324, value);
	}
	public Double getPosPrice() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 324);
	}
	/**
	 * Position type is a four-byte nullable enum at +332, which is why the next double starts at
	 * +336 rather than +340.
	 */
	public void setPosType(PosType value) throws Exception {
		if (value != null)
			data_.setUIntNull(getDataOffset() + 332, value.toUInt());
		else 
			data_.setUIntNull(getDataOffset() + 332, null);
	}
	public PosType getPosType() throws Exception {
		Integer value = data_.getUIntNull(getDataOffset() + 332);
		if (value != null)
			return PosType.fromUInt(value);
		return null;
	}
	public void setPosClosePrice(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 336, value);
	}
	public Double getPosClosePrice() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 336);
	}
	public void setPosClosed(Date value) throws Exception {
		data_.setDateTimeNull(getDataOffset() + 344, value);
	}
	public Date getPosClosed() throws Exception {
		return data_.getDateTimeNull(getDataOffset() + 344);
	}
	/**
	 * The requested open and close price and quantity fields occupy +352 through +383, ending just
	 * before the balance group slot at +384.
	 */
	public void setReqOpenPrice(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 352, value);
	}
	public Double getReqOpenPrice() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 352);
	}
	public void setReqOpenQty(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 360, value);
	}
	public Double getReqOpenQty() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 360);
	}
	public void setReqClosePrice(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 368, value);
	}
	public Double getReqClosePrice() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 368);
	}
	public void setReqCloseQty(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 376, value);
	}
	public Double getReqCloseQty() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 376);
	}
	/**
	 * Asks newGroup to allocate a group for the slot at +384 with the argument 24, then wraps the
	 * offset it returns in a TradeBalance; the next field begins at +408, 24 bytes later. Because
	 * getDataOffset runs first, this throws if the trade record itself is not allocated.
	 */
	public TradeBalance newBalance() throws Exception {
		int offset = data_.newGroup(getDataOffset() + 384, 24);
		return new TradeBalance(data_, offset);
	}
	/**
	 * Allocates nothing: TradeBalanceNull is handed the slot position rather than a data offset,
	 * mirroring how this class is constructed with offset_.
	 */
	public TradeBalanceNull balance() throws Exception {
		return new TradeBalanceNull(data_, getDataOffset() + 384);
	}
	/**
	 * Source and destination assets repeat the balance pattern, with slots at +408 and +432, each
	 * created with the argument 24.
	 */
	public TradeAsset newSrcAsset() throws Exception {
		int offset = data_.newGroup(getDataOffset() + 408, 24);
		return new TradeAsset(data_, offset);
	}
	public TradeAssetNull srcAsset() throws Exception {
		return new TradeAssetNull(data_, getDataOffset() + 408);
	}
	public TradeAsset newDstAsset() throws Exception {
		int offset = data_.newGroup(getDataOffset() + 432, 24);
		return new TradeAsset(data_, offset);
	}
	public TradeAssetNull dstAsset() throws Exception {
		return new TradeAssetNull(data_, getDataOffset() + 432);
	}
	/**
	 * The conversion-rate block starts at +456 and continues in eight-byte steps to +552; none of
	 * these fields depends on the protocol minor version.
	 */
	public void setOpenConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 456, value);
	}
	public Double getOpenConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 456);
	}
	public void setCloseConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 464, value);
	}
	public Double getCloseConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 464);
	}
	public void setMarginCurrencyToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 472, value);
	}
	public Double getMarginCurrencyToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 472);
	}
	public void setUsdToMarginCurrencyConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 480, value);
	}
	public Double getUsdToMarginCurrencyConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 480);
	}
	public void setProfitCurrencyToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 488, value);
	}
	public Double getProfitCurrencyToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 488);
	}
	public void setUsdToProfitCurrencyConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 496, value);
	}
	public Double getUsdToProfitCurrencyConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 496);
	}
	public void setBalanceToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 504, value);
	}
	public Double getBalanceToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 504);
	}
	public void setUsdToBalanceConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 512, value);
	}
	public Double getUsdToBalanceConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 512);
	}
	public void setSrcAssetToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 520, value);
	}
	public Double getSrcAssetToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 520);
	}
	public void setUsdToSrcAssetConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 528, value);
	}
	public Double getUsdToSrcAssetConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 528);
	}
	public void setDstAssetToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 536, value);
	}
	public Double getDstAssetToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 536);
	}
	public void setUsdToDstAssetConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 544, value);
	}
	public Double getUsdToDstAssetConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 544);
	}
	public void setMinCommissionConversionRate(Double value) throws Exception {
		data_.setDoubleNull(getDataOffset() + 552, value);
	}
	public Double getMinCommissionConversionRate() throws Exception {
		return data_.getDoubleNull(getDataOffset() + 552);
	}
	
	
	/**
	 * First version-gated field. Below protocol minor version 2 the value is silently dropped and
	 * no error is raised. For example, at minor version 1, setSlippage(0.5) followed by
	 * getSlippage() returns null; at version 2 the same calls return 0.5, read from +560.
	 */
	public void setSlippage(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 2)
			data_.setDoubleNull(getDataOffset() + 560, value);
	}
	public Double getSlippage() throws Exception {
		// The version check comes before the read, so on older minor versions the bytes at +560
		// are never touched and the null returned looks the same as an absent value.
		return data_.getProtocolMinorVersion() >= 2 ? data_.getDoubleNull(getDataOffset() + 560) : null;
	}
	
	
	/**
	 * The ten report-currency conversion rates from +568 to +640 all require minor version 3 and
	 * follow the same drop-on-write, null-on-read rule.
	 */
	public void setMarginCurrencyToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(getDataOffset() + 568, value);
	}
	public Double getMarginCurrencyToReportConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 568) : null;
	}
	public void setReportToMarginCurrencyConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(getDataOffset() + 576, value);
	}
	public Double getReportToMarginCurrencyConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 576) : null;
	}
	public void setProfitCurrencyToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(getDataOffset() + 584, value);
	}
	public Double getProfitCurrencyToReportConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 584) : null;
	}
	public void setReportToProfitCurrencyConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(getDataOffset() + 592, value);
	}
	public Double getReportToProfitCurrencyConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 592) : null;
	}
	public void setBalanceToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(getDataOffset() + 600, value);
	}
	public Double getBalanceToReportConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 600) : null;
	}
	public void setReportToBalanceConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(getDataOffset() + 608, value);
	}
	public Double getReportToBalanceConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 608) : null;
	}
	public void setSrcAssetToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(getDataOffset() + 616, value);
	}
	public Double getSrcAssetToReportConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 616) : null;
	}
	public void setReportToSrcAssetConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(getDataOffset() + 624, value);
	}
	public Double getReportToSrcAssetConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 624) : null;
	}
	public void setDstAssetToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(getDataOffset() + 632, value);
	}
	public Double getDstAssetToReportConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 632) : null;
	}
	public void setReportToDstAssetConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(getDataOffset() + 640, value);
	}
	public Double getReportToDstAssetConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 640) : null;
	}
	
	/**
	 * The report currency id needs minor version 4; as a nullable string it takes the eight bytes
	 * from +648 to +656.
	 */
	public void setReportCurrency(String value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 4)
			data_.setStringNull(getDataOffset() + 648, value);
	}
	public String getReportCurrency() throws Exception {
		return data_.getProtocolMinorVersion() >= 4 ? data_.getStringNull(getDataOffset() + 648) : null;
	}
	
	/**
	 * The token commission currency, discount and conversion rate at +656, +664 and +672 need
	 * minor version 5.
	 */
	public void setTokenCommissionCurrency(String value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 5)
			data_.setStringNull(getDataOffset() + 656, value);
	}
	public String getTokenCommissionCurrency() throws Exception {
		return data_.getProtocolMinorVersion() >= 5 ? data_.getStringNull(getDataOffset() + 656) : null;
	}
	public void setTokenCommissionCurrencyDiscount(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 5)
			data_.setDoubleNull(getDataOffset() + 664, value);
	}
	public Double getTokenCommissionCurrencyDiscount() throws Exception {
		return data_.getProtocolMinorVersion() >= 5 ? data_.getDoubleNull(getDataOffset() + 664) : null;
	}
	public void setTokenCommissionConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 5)
			data_.setDoubleNull(getDataOffset() + 672, value);
	}
	public Double getTokenCommissionConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 5 ? data_.getDoubleNull(getDataOffset() + 672) : null;
	}
	
	
	/**
	 * Split ratio and the two dividend rates need minor version 6 and sit at +680, +688 and +696.
	 */
	public void setSplitRatio(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 6)
			data_.setDoubleNull(getDataOffset() + 680, value);
	}
	public Double getSplitRatio() throws Exception {
		return data_.getProtocolMinorVersion() >= 6 ? data_.getDoubleNull(getDataOffset() + 680) : null;
	}
	public void setDividendGrossRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 6)
			data_.setDoubleNull(getDataOffset() + 688, value);
	}
	public Double getDividendGrossRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 6 ? data_.getDoubleNull(getDataOffset() + 688) : null;
	}
	public void setDividendToBalanceConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 6)
			data_.setDoubleNull(getDataOffset() + 696, value);
	}
	public Double getDividendToBalanceConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 6 ? data_.getDoubleNull(getDataOffset() + 696) : null;
	}
	
	
	/**
	 * Tax at +704 needs minor version 7, while tax value at +712 needs 9, so at versions 7 and 8
	 * only the first of the two is stored.
	 */
	public void setTax(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 7)
			data_.setDoubleNull(getDataOffset() + 704, value);
	}
	public Double getTax() throws Exception {
		return data_.getProtocolMinorVersion() >= 7 ? data_.getDoubleNull(getDataOffset() + 704) : null;
	}
	
	
	public void setTaxValue(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 9)
			data_.setDoubleNull(getDataOffset() + 712, value);
	}
	public Double getTaxValue() throws Exception {
		return data_.getProtocolMinorVersion() >= 9 ? data_.getDoubleNull(getDataOffset() + 712) : null;
	}
	
	/**
	 * Rebate currency at +720 and rebate amount at +728 both require minor version 10.
	 */
	public void setRebateCurrencyId(String value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 10)
			data_.setStringNull(getDataOffset() + 720, value);
	}
	
	public String getRebateCurrencyId() throws Exception {
		return data_.getProtocolMinorVersion() >= 10 ? data_.getStringNull(getDataOffset() + 720) : null;
	}
	
	public void setRebate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 10)
			data_.setDoubleNull(getDataOffset() + 728, value);
	}
	
	public Double getRebate() throws Exception {
		return data_.getProtocolMinorVersion() >= 10 ? data_.getDoubleNull(getDataOffset() + 728) : null;
	}
	
	
	/**
	 * The related order id is a nullable long at +736, gated on minor version 12.
	 */
	public void setRelatedOrderId(Long value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 12)
			data_.setLongNull(getDataOffset() + 736, value);
	}
	public Long getRelatedOrderId() throws Exception {
		return data_.getProtocolMinorVersion() >= 12 ? data_.getLongNull(getDataOffset() + 736) : null;
	}
	
	
	/**
	 * This is the highest threshold in the record: at minor versions 12 through 20 this field is
	 * dropped on write and read as null, even though the related order id is already available.
	 */
	public void setMarginCurrencyToBalanceConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 21)
			data_.setDoubleNull(getDataOffset() + 744, value);
	}
	public Double getMarginCurrencyToBalanceConversionRate() throws Exception {
		return data_.getProtocolMinorVersion() >= 21 ? data_.getDoubleNull(getDataOffset() + 744) : null;
	}
	
	
	/**
	 * Resolves the record start for every accessor by reading the int slot at offset_ on each call
	 * rather than caching it, so the result follows whatever the slot holds at that moment. For
	 * example, with offset_ at 40 and the slot holding 1200, getQty reads the double at 1280. A
	 * zero slot throws Exception with the message Group is not allocated, which every getter and
	 * setter propagates.
	 */
	int getDataOffset() throws Exception {
		int offset = data_.getInt(offset_);
		// Zero is the absent marker, matching hasValue; any non-zero value is returned as it is,
		// with no range check here.
		if (offset == 0)
			throw new Exception("Group is not allocated");
		return offset;
	}
}

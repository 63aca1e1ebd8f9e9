/*
 * Trade is a typed view over one trade record inside a shared MessageData buffer; it keeps only
 * the buffer and a base offset, and every accessor reads or writes at offset_ plus a fixed field
 * offset. Scalar fields use the plain accessors when required and the *Null accessors when absent
 * values are allowed, and enum-like types are stored as unsigned int codes through toUInt and
 * fromUInt. Fields from offset 560 on depend on the buffer's protocol minor version: below the
 * threshold the setter writes nothing and the getter returns null. Three 24-byte nested slots at
 * 384, 408 and 432 are filled through newBalance, newSrcAsset and newDstAsset, and read through
 * balance, srcAsset and dstAsset.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

/**
 * Stateless apart from its two fields, so several Trade views may point into the same MessageData,
 * and a write through one is visible to any other view at the same offset.
 */
public class Trade {
	/**
	 * Buffer that holds the record; the constructor stores this reference, so setters change the
	 * caller's MessageData in place.
	 */
	MessageData data_;
	/**
	 * Start of this record in data_; each field position is computed by adding a constant to it,
	 * so a wrong base shifts every field.
	 */
	int offset_;

	/**
	 * Performs no checks: the caller must pass a buffer and an offset that mark the start of a
	 * trade record, or each accessor reads or writes the wrong bytes.
	 */
	public Trade(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	/**
	 * Id is the required string at relative offset 0 and has an 8-byte slot, since the next field
	 * starts at +8; it uses setString rather than setStringNull, so it is not meant to be absent.
	 */
	public void setId(String value) throws Exception {
		data_.setString(offset_ + 0, value);
	}
	public String getId() throws Exception {
		return data_.getString(offset_ + 0);
	}

	/**
	 * Required field: value.toUInt() is called with no null check, so passing null throws
	 * NullPointerException before the buffer is touched.
	 */
	public void setType(TradeType value) throws Exception {
		data_.setUInt(offset_ + 8, (value.toUInt()));
	}
	/**
	 * Decodes the stored unsigned code back to a TradeType; the read goes through getUInt, not
	 * getUIntNull, so it expects a value to be present.
	 */
	public TradeType getType() throws Exception {
		return TradeType.fromUInt(data_.getUInt(offset_ + 8));
	}

	/**
	 * Same required-code pattern as Type, four bytes later at +12; null throws
	 * NullPointerException from toUInt.
	 */
	public void setReason(TradeReason value) throws Exception {
		data_.setUInt(offset_ + 12, (value.toUInt()));
	}
	public TradeReason getReason() throws Exception {
		return TradeReason.fromUInt(data_.getUInt(offset_ + 12));
	}

	/**
	 * Required timestamp with an 8-byte slot from +16 to +24; it uses setDateTime, unlike the
	 * nullable timestamps further on.
	 */
	public void setTransactTime(Date value) throws Exception {
		data_.setDateTime(offset_ + 16, value);
	}
	public Date getTransactTime() throws Exception {
		return data_.getDateTime(offset_ + 16);
	}

	/**
	 * First nullable field in the record; a null Long goes to setLongNull, and from here on most
	 * scalars use the *Null accessors.
	 */
	public void setOrderId(Long value) throws Exception {
		data_.setLongNull(offset_ + 24, value);
	}
	public Long getOrderId() throws Exception {
		return data_.getLongNull(offset_ + 24);
	}

	/**
	 * Nullable int with a 4-byte slot: ActionId sits at +32 and ClOrdId starts at +36.
	 */
	public void setActionId(Integer value) throws Exception {
		data_.setIntNull(offset_ + 32, value);
	}
	public Integer getActionId() throws Exception {
		return data_.getIntNull(offset_ + 32);
	}

	/**
	 * Nullable string with an 8-byte slot from +36 to +44, the same width as Id.
	 */
	public void setClOrdId(String value) throws Exception {
		data_.setStringNull(offset_ + 36, value);
	}
	public String getClOrdId() throws Exception {
		return data_.getStringNull(offset_ + 36);
	}

	/**
	 * The null branch is needed because value.toUInt() would throw on null; passing null to
	 * setUIntNull marks the field as absent.
	 */
	public void setOrderType(OrderType value) throws Exception {
		if (value != null)
			data_.setUIntNull(offset_ + 44, (value.toUInt()));
		else
			data_.setUIntNull(offset_ + 44, null);
	}
	/**
	 * Checks the raw code for null before calling fromUInt, so a field marked absent comes back as
	 * null instead of being decoded.
	 */
	public OrderType getOrderType() throws Exception {
		Integer t = data_.getUIntNull(offset_ + 44);
		return (t != null) ? OrderType.fromUInt(t) : null;
	}

	/**
	 * SymbolId and the two currency ids that follow are nullable 8-byte string slots at +48, +60
	 * and +68, with the 4-byte Precision between them at +56.
	 */
	public void setSymbolId(String value) throws Exception {
		data_.setStringNull(offset_ + 48, value);
	}
	public String getSymbolId() throws Exception {
		return data_.getStringNull(offset_ + 48);
	}

	public void setPrecision(Integer value) throws Exception {
		data_.setIntNull(offset_ + 56, value);
	}
	public Integer getPrecision() throws Exception {
		return data_.getIntNull(offset_ + 56);
	}

	public void setMarginCurrencyId(String value) throws Exception {
		data_.setStringNull(offset_ + 60, value);
	}
	public String getMarginCurrencyId() throws Exception {
		return data_.getStringNull(offset_ + 60);
	}

	public void setProfitCurrencyId(String value) throws Exception {
		data_.setStringNull(offset_ + 68, value);
	}
	public String getProfitCurrencyId() throws Exception {
		return data_.getStringNull(offset_ + 68);
	}

	/**
	 * Nullable order side code at +76; it uses the same null guard as setOrderType, so null is
	 * stored as absent rather than throwing.
	 */
	public void setOrderSide(OrderSide value) throws Exception {
		if (value != null)
			data_.setUIntNull(offset_ + 76, (value.toUInt()));
		else
			data_.setUIntNull(offset_ + 76, null);
	}
	/**
	 * Returns null when no side was stored; otherwise it maps the code through OrderSide.fromUInt.
	 */
	public OrderSide getOrderSide() throws Exception {
		Integer t = data_.getUIntNull(offset_ + 76);
		return (t != null) ? OrderSide.fromUInt(t) : null;
	}

	/**
	 * Start of four consecutive nullable doubles, Qty, MaxVisibleQty, Price and StopPrice, each 8
	 * bytes wide at +80, +88, +96 and +104.
	 */
	public void setQty(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 80, value);
	}
	public Double getQty() throws Exception {
		return data_.getDoubleNull(offset_ + 80);
	}

	public void setMaxVisibleQty(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 88, value);
	}
	public Double getMaxVisibleQty() throws Exception {
		return data_.getDoubleNull(offset_ + 88);
	}

	public void setPrice(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 96, value);
	}
	public Double getPrice() throws Exception {
		return data_.getDoubleNull(offset_ + 96);
	}

	public void setStopPrice(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 104, value);
	}
	public Double getStopPrice() throws Exception {
		return data_.getDoubleNull(offset_ + 104);
	}

	/**
	 * Nullable time-in-force code at +112; it follows the same null-guard pattern as the other
	 * optional enum fields.
	 */
	public void setTimeInForce(OrderTimeInForce value) throws Exception {
		if (value != null)
			data_.setUIntNull(offset_ + 112, (value.toUInt()));
		else
			data_.setUIntNull(offset_ + 112, null);
	}
	/**
	 * Null means no time in force was written; otherwise the code is decoded by
	 * OrderTimeInForce.fromUInt.
	 */
	public OrderTimeInForce getTimeInForce() throws Exception {
		Integer t = data_.getUIntNull(offset_ + 112);
		return (t != null) ? OrderTimeInForce.fromUInt(t) : null;
	}

	/**
	 * Nullable timestamp with an 8-byte slot from +116 to +124; null goes through setDateTimeNull.
	 */
	public void setExpireTime(Date value) throws Exception {
		data_.setDateTimeNull(offset_ + 116, value);
	}
	public Date getExpireTime() throws Exception {
		return data_.getDateTimeNull(offset_ + 116);
	}

	/**
	 * StopLoss at +124 and TakeProfit at +132 are nullable doubles placed right after ExpireTime.
	 */
	public void setStopLoss(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 124, value);
	}
	public Double getStopLoss() throws Exception {
		return data_.getDoubleNull(offset_ + 124);
	}

	public void setTakeProfit(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 132, value);
	}
	public Double getTakeProfit() throws Exception {
		return data_.getDoubleNull(offset_ + 132);
	}

	/**
	 * Required, unlike the optional enum fields around it: there is no null guard, so null throws
	 * NullPointerException from toUInt.
	 */
	public void setOrderFlags(OrderFlags value) throws Exception {
		data_.setUInt(offset_ + 140, (value.toUInt()));
	}
	public OrderFlags getOrderFlags() throws Exception {
		return OrderFlags.fromUInt(data_.getUInt(offset_ + 140));
	}

	/**
	 * Reuses the OrderType code type at its own slot +144; it is nullable and guarded the same way
	 * as setOrderType.
	 */
	public void setParentOrderType(OrderType value) throws Exception {
		if (value != null)
			data_.setUIntNull(offset_ + 144, (value.toUInt()));
		else
			data_.setUIntNull(offset_ + 144, null);
	}
	public OrderType getParentOrderType() throws Exception {
		Integer t = data_.getUIntNull(offset_ + 144);
		return (t != null) ? OrderType.fromUInt(t) : null;
	}

	/**
	 * Comment and Tag use the setUStringNull and getUStringNull pair instead of setStringNull, so
	 * they must be read back with the matching getUStringNull accessor; each has an 8-byte slot,
	 * at +148 and +156.
	 */
	public void setComment(String value) throws Exception {
		data_.setUStringNull(offset_ + 148, value);
	}
	public String getComment() throws Exception {
		return data_.getUStringNull(offset_ + 148);
	}

	public void setTag(String value) throws Exception {
		data_.setUStringNull(offset_ + 156, value);
	}
	public String getTag() throws Exception {
		return data_.getUStringNull(offset_ + 156);
	}

	/**
	 * Nullable int with a 4-byte slot at +164; LastQty starts at +168.
	 */
	public void setMagic(Integer value) throws Exception {
		data_.setIntNull(offset_ + 164, value);
	}
	public Integer getMagic() throws Exception {
		return data_.getIntNull(offset_ + 164);
	}

	/**
	 * LastQty, LastPrice and LeavesQty are consecutive nullable doubles at +168, +176 and +184.
	 */
	public void setLastQty(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 168, value);
	}
	public Double getLastQty() throws Exception {
		return data_.getDoubleNull(offset_ + 168);
	}

	public void setLastPrice(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 176, value);
	}
	public Double getLastPrice() throws Exception {
		return data_.getDoubleNull(offset_ + 176);
	}

	public void setLeavesQty(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 184, value);
	}
	public Double getLeavesQty() throws Exception {
		return data_.getDoubleNull(offset_ + 184);
	}

	/**
	 * Created and Modified are nullable timestamps at +192 and +200.
	 */
	public void setCreated(Date value) throws Exception {
		data_.setDateTimeNull(offset_ + 192, value);
	}
	public Date getCreated() throws Exception {
		return data_.getDateTimeNull(offset_ + 192);
	}

	public void setModified(Date value) throws Exception {
		data_.setDateTimeNull(offset_ + 200, value);
	}
	public Date getModified() throws Exception {
		return data_.getDateTimeNull(offset_ + 200);
	}

	/**
	 * Required code at +208 with no null guard, so null throws NullPointerException, as with
	 * OrderFlags.
	 */
	public void setCommissionFlags(CommissionFlags value) throws Exception {
		data_.setUInt(offset_ + 208, (value.toUInt()));
	}
	public CommissionFlags getCommissionFlags() throws Exception {
		return CommissionFlags.fromUInt(data_.getUInt(offset_ + 208));
	}

	/**
	 * The commission block runs from +212 to +252, alternating nullable 8-byte currency-id strings
	 * with nullable 8-byte doubles.
	 */
	public void setCommissionCurrencyId(String value) throws Exception {
		data_.setStringNull(offset_ + 212, value);
	}
	public String getCommissionCurrencyId() throws Exception {
		return data_.getStringNull(offset_ + 212);
	}

	public void setCommission(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 220, value);
	}
	public Double getCommission() throws Exception {
		return data_.getDoubleNull(offset_ + 220);
	}

	/**
	 * The method names are spelled differently from setAgentCommission below; callers must use
	 * them exactly as written.
	 */
	public void setAgentComissionCurrencyId(String value) throws Exception {
		data_.setStringNull(offset_ + 228, value);
	}
	public String getAgentComissionCurrencyId() throws Exception {
		return data_.getStringNull(offset_ + 228);
	}

	public void setAgentCommission(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 236, value);
	}
	public Double getAgentCommission() throws Exception {
		return data_.getDoubleNull(offset_ + 236);
	}

	public void setMinCommissionCurrencyId(String value) throws Exception {
		data_.setStringNull(offset_ + 244, value);
	}
	public String getMinCommissionCurrencyId() throws Exception {
		return data_.getStringNull(offset_ + 244);
	}

	/**
	 * Margin at +252 and Swap at +260 are nullable doubles that close the commission and charges
	 * block.
	 */
	public void setMargin(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 252, value);
	}
	public Double getMargin() throws Exception {
		return data_.getDoubleNull(offset_ + 252);
	}

	public void setSwap(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 260, value);
	}
	public Double getSwap() throws Exception {
		return data_.getDoubleNull(offset_ + 260);
	}

	/**
	 * Start of the position block from +268 to +336: two nullable longs, an open timestamp, then
	 * nullable doubles, with the 4-byte PosType code at +332.
	 */
	public void setPosId(Long value) throws Exception {
		data_.setLongNull(offset_ + 268, value);
	}
	public Long getPosId() throws Exception {
		return data_.getLongNull(offset_ + 268);
	}

	public void setPosById(Long value) throws Exception {
		data_.setLongNull(offset_ + 276, value);
	}
	public Long getPosById() throws Exception {
		return data_.getLongNull(offset_ + 276);
	}

	/**
	 * Nullable timestamp with an 8-byte slot at +284.
	 */
	public void setPosOpened(Date value) throws Exception {
		data_.setDateTimeNull(offset_ + 284, value);
	}
	public Date getPosOpened() throws Exception {
		return data_.getDateTimeNull(offset_ + 284);
	}

	public void setPosOpenPrice(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 292, value);
	}
	public Double getPosOpenPrice() throws Exception {
		return data_.getDoubleNull(offset_ + 292);
	}

	public void setPosQty(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 300, value);
	}
	public Double getPosQty() throws Exception {
		return data_.getDoubleNull(offset_ + 300);
	}

	public void setPosLastQty(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 308, value);
	}
	public Double getPosLastQty() throws Exception {
		return data_.getDoubleNull(offset_ + 308);
	}

	public void setPosLeavesQty(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 316, value);
	}
	public Double getPosLeavesQty() throws Exception {
		return data_.getDoubleNull(offset_ + 316);
	}

	public void setPosPrice(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 324, value);
	}
	public Double getPosPrice() throws Exception {
		return data_.getDoubleNull(offset_ + 324);
	}

	/**
	 * Nullable code guarded like the other optional enums; its 4-byte slot at +332 ends where
	 * PosClosePrice begins at +336.
	 */
	public void setPosType(PosType value) throws Exception {
		if (value != null)
			data_.setUIntNull(offset_ + 332, (value.toUInt()));
		else
			data_.setUIntNull(offset_ + 332, null);
	}
	/**
	 * Returns null when absent; otherwise it decodes the code with PosType.fromUInt.
	 */
	public PosType getPosType() throws Exception {
		Integer t = data_.getUIntNull(offset_ + 332);
		return (t != null) ? PosType.fromUInt(t) : null;
	}

	public void setPosClosePrice(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 336, value);
	}
	public Double getPosClosePrice() throws Exception {
		return data_.getDoubleNull(offset_ + 336);
	}

	/**
	 * Nullable close timestamp at +344, followed by four requested-price and requested-quantity
	 * doubles from +352 to +376.
	 */
	public void setPosClosed(Date value) throws Exception {
		data_.setDateTimeNull(offset_ + 344, value);
	}
	public Date getPosClosed() throws Exception {
		return data_.getDateTimeNull(offset_ + 344);
	}

	public void setReqOpenPrice(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 352, value);
	}
	public Double getReqOpenPrice() throws Exception {
		return data_.getDoubleNull(offset_ + 352);
	}

	public void setReqOpenQty(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 360, value);
	}
	public Double getReqOpenQty() throws Exception {
		return data_.getDoubleNull(offset_ + 360);
	}

	public void setReqClosePrice(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 368, value);
	}
	public Double getReqClosePrice() throws Exception {
		return data_.getDoubleNull(offset_ + 368);
	}

	public void setReqCloseQty(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 376, value);
	}
	public Double getReqCloseQty() throws Exception {
		return data_.getDoubleNull(offset_ + 376);
	}

	/**
	 * Allocates the balance group through newGroup at slot +384 with size argument 24, then wraps
	 * the returned group index, not the slot offset, in a TradeBalance for writing; the next slot
	 * starts at +408, so the slot is 24 bytes wide.
	 */
	public TradeBalance newBalance() throws Exception {
		int groupIx = data_.newGroup(offset_ + 384, 24);
		return new TradeBalance(data_, groupIx);
	}
	/**
	 * Builds a nullable reader over the slot offset itself and does not allocate, so it can be
	 * used to inspect a balance without creating one.
	 */
	public TradeBalanceNull balance() throws Exception {
		return new TradeBalanceNull(data_, offset_ + 384);
	}
	/**
	 * Same allocate-then-wrap pattern as newBalance, for the slot at +408; the returned TradeAsset
	 * is positioned at the group index that newGroup returns.
	 */
	public TradeAsset newSrcAsset() throws Exception {
		int groupIx = data_.newGroup(offset_ + 408, 24);
		return new TradeAsset(data_, groupIx);
	}
	/**
	 * Nullable read view over the source-asset slot at +408; it creates no group.
	 */
	public TradeAssetNull srcAsset() throws Exception {
		return new TradeAssetNull(data_, offset_ + 408);
	}
	/**
	 * Destination asset slot at +432, 24 bytes before the conversion rates start at +456; it
	 * follows the same newGroup pattern as newSrcAsset.
	 */
	public TradeAsset newDstAsset() throws Exception {
		int groupIx = data_.newGroup(offset_ + 432, 24);
		return new TradeAsset(data_, groupIx);
	}
	/**
	 * Nullable read view over the destination-asset slot at +432.
	 */
	public TradeAssetNull dstAsset() throws Exception {
		return new TradeAssetNull(data_, offset_ + 432);
	}

	/**
	 * Start of unconditional nullable conversion-rate doubles from +456 to +552; they do not
	 * depend on the protocol version, unlike the fields from +560 on.
	 */
	public void setOpenConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 456, value);
	}
	public Double getOpenConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 456);
	}

	public void setCloseConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 464, value);
	}
	public Double getCloseConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 464);
	}

	/**
	 * Each currency-to-USD rate is paired with its reverse in the next 8-byte slot, so margin,
	 * profit, balance, source-asset and destination-asset rates use ten slots from +472 to +544.
	 */
	public void setMarginCurrencyToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 472, value);
	}
	public Double getMarginCurrencyToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 472);
	}

	public void setUsdToMarginCurrencyConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 480, value);
	}
	public Double getUsdToMarginCurrencyConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 480);
	}

	public void setProfitCurrencyToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 488, value);
	}
	public Double getProfitCurrencyToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 488);
	}

	public void setUsdToProfitCurrencyConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 496, value);
	}
	public Double getUsdToProfitCurrencyConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 496);
	}

	public void setBalanceToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 504, value);
	}
	public Double getBalanceToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 504);
	}

	public void setUsdToBalanceConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 512, value);
	}
	public Double getUsdToBalanceConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 512);
	}

	public void setSrcAssetToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 520, value);
	}
	public Double getSrcAssetToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 520);
	}

	public void setUsdToSrcAssetConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 528, value);
	}
	public Double getUsdToSrcAssetConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 528);
	}

	public void setDstAssetToUsdConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 536, value);
	}
	public Double getDstAssetToUsdConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 536);
	}

	public void setUsdToDstAssetConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 544, value);
	}
	public Double getUsdToDstAssetConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 544);
	}

	/**
	 * The last field that is written whatever the protocol version; its slot ends at +560, where
	 * the version-gated fields begin.
	 */
	public void setMinCommissionConversionRate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 552, value);
	}
	public Double getMinCommissionConversionRate() throws Exception {
		return data_.getDoubleNull(offset_ + 552);
	}

	/**
	 * Needs protocol minor version 2 or higher; on an older buffer the call silently writes
	 * nothing and raises no error. For example, with minor version 1, setSlippage(0.5) leaves the
	 * buffer unchanged.
	 */
	public void setSlippage(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 2)
			data_.setDoubleNull(offset_ + 560, value);
	}
	/**
	 * On a version below 2 it returns null without reading, so callers cannot tell an older
	 * protocol from a stored null.
	 */
	public Double getSlippage() throws Exception {
		return (data_.getProtocolMinorVersion() >= 2)
			? data_.getDoubleNull(offset_ + 560)
			: null;
	}

	/**
	 * Needs minor version 3; the ten report-currency conversion rates from +568 to +640 share this
	 * threshold and are paired as currency-to-report and report-to-currency.
	 */
	public void setMarginCurrencyToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(offset_ + 568, value);
	}
	/**
	 * Returns null without reading the buffer when the minor version is below 3.
	 */
	public Double getMarginCurrencyToReportConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 3)
			? data_.getDoubleNull(offset_ + 568)
			: null;
	}

	public void setReportToMarginCurrencyConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(offset_ + 576, value);
	}
	public Double getReportToMarginCurrencyConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 3)
			? data_.getDoubleNull(offset_ + 576)
			: null;
	}

	public void setProfitCurrencyToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(offset_ + 584, value);
	}
	public Double getProfitCurrencyToReportConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 3)
			? data_.getDoubleNull(offset_ + 584)
			: null;
	}

	public void setReportToProfitCurrencyConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(offset_ + 592, value);
	}
	public Double getReportToProfitCurrencyConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 3)
			? data_.getDoubleNull(offset_ + 592)
			: null;
	}

	public void setBalanceToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(offset_ + 600, value);
	}
	public Double getBalanceToReportConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 3)
			? data_.getDoubleNull(offset_ + 600)
			: null;
	}

	public void setReportToBalanceConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(offset_ + 608, value);
	}
	public Double getReportToBalanceConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 3)
			? data_.getDoubleNull(offset_ + 608)
			: null;
	}

	public void setSrcAssetToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(offset_ + 616, value);
	}
	public Double getSrcAssetToReportConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 3)
			? data_.getDoubleNull(offset_ + 616)
			: null;
	}

	public void setReportToSrcAssetConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(offset_ + 624, value);
	}
	public Double getReportToSrcAssetConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 3)
			? data_.getDoubleNull(offset_ + 624)
			: null;
	}

	public void setDstAssetToReportConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(offset_ + 632, value);
	}
	public Double getDstAssetToReportConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 3)
			? data_.getDoubleNull(offset_ + 632)
			: null;
	}

	public void setReportToDstAssetConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(offset_ + 640, value);
	}
	public Double getReportToDstAssetConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 3)
			? data_.getDoubleNull(offset_ + 640)
			: null;
	}

	/**
	 * Needs minor version 4; it is an 8-byte nullable string slot at +648.
	 */
	public void setReportCurrency(String value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 4)
			data_.setStringNull(offset_ + 648, value);
	}
	public String getReportCurrency() throws Exception {
		return (data_.getProtocolMinorVersion() >= 4)
			? data_.getStringNull(offset_ + 648)
			: null;
	}

	/**
	 * Needs minor version 5, like the discount and conversion rate that follow at +664 and +672;
	 * below that, the setters write nothing and the getters return null.
	 */
	public void setTokenCommissionCurrency(String value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 5)
			data_.setStringNull(offset_ + 656, value);
	}
	public String getTokenCommissionCurrency() throws Exception {
		return (data_.getProtocolMinorVersion() >= 5)
			? data_.getStringNull(offset_ + 656)
			: null;
	}

	public void setTokenCommissionCurrencyDiscount(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 5)
			data_.setDoubleNull(offset_ + 664, value);
	}
	public Double getTokenCommissionCurrencyDiscount() throws Exception {
		return (data_.getProtocolMinorVersion() >= 5)
			? data_.getDoubleNull(offset_ + 664)
			: null;
	}

	public void setTokenCommissionConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 5)
			data_.setDoubleNull(offset_ + 672, value);
	}
	public Double getTokenCommissionConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 5)
			? data_.getDoubleNull(offset_ + 672)
			: null;
	}

	/**
	 * Needs minor version 6, as do DividendGrossRate at +688 and DividendToBalanceConversionRate
	 * at +696.
	 */
	public void setSplitRatio(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 6)
			data_.setDoubleNull(offset_ + 680, value);
	}
	public Double getSplitRatio() throws Exception {
		return (data_.getProtocolMinorVersion() >= 6)
			? data_.getDoubleNull(offset_ + 680)
			: null;
	}

	public void setDividendGrossRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 6)
			data_.setDoubleNull(offset_ + 688, value);
	}
	public Double getDividendGrossRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 6)
			? data_.getDoubleNull(offset_ + 688)
			: null;
	}

	public void setDividendToBalanceConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 6)
			data_.setDoubleNull(offset_ + 696, value);
	}
	public Double getDividendToBalanceConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 6)
			? data_.getDoubleNull(offset_ + 696)
			: null;
	}

	/**
	 * Needs minor version 7; on an older buffer it writes nothing.
	 */
	public void setTax(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 7)
			data_.setDoubleNull(offset_ + 704, value);
	}
	public Double getTax() throws Exception {
		return (data_.getProtocolMinorVersion() >= 7)
			? data_.getDoubleNull(offset_ + 704)
			: null;
	}

	/**
	 * Needs minor version 9, a higher threshold than Tax, so a version-7 buffer accepts Tax but
	 * silently drops TaxValue.
	 */
	public void setTaxValue(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 9)
			data_.setDoubleNull(offset_ + 712, value);
	}
	public Double getTaxValue() throws Exception {
		return (data_.getProtocolMinorVersion() >= 9)
			? data_.getDoubleNull(offset_ + 712)
			: null;
	}

	/**
	 * Needs minor version 10 for the currency id at +720 and the Rebate amount at +728.
	 */
	public void setRebateCurrencyId(String value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 10)
			data_.setStringNull(offset_ + 720, value);
	}
	public String getRebateCurrencyId() throws Exception {
		return (data_.getProtocolMinorVersion() >= 10)
			? data_.getStringNull(offset_ + 720)
			: null;
	}

	public void setRebate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 10)
			data_.setDoubleNull(offset_ + 728, value);
	}
	public Double getRebate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 10)
			? data_.getDoubleNull(offset_ + 728)
			: null;
	}

	/**
	 * Needs minor version 12; nullable long at +736.
	 */
	public void setRelatedOrderId(Long value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 12)
			data_.setLongNull(offset_ + 736, value);
	}
	public Long getRelatedOrderId() throws Exception {
		return (data_.getProtocolMinorVersion() >= 12)
			? data_.getLongNull(offset_ + 736)
			: null;
	}

	/**
	 * Needs minor version 21; it is the last field, and its slot runs from +744 to +752.
	 */
	public void setMarginCurrencyToBalanceConversionRate(Double value) throws Exception {
		if (data_.getProtocolMinorVersion() >= 21)
			data_.setDoubleNull(offset_ + 744, value);
	}
	/**
	 * Returns null for any buffer below minor version 21, even if bytes exist at this offset.
	 */
	public Double getMarginCurrencyToBalanceConversionRate() throws Exception {
		return (data_.getProtocolMinorVersion() >= 21)
			? data_.getDoubleNull(offset_ + 744)
			: null;
	}

} // class Trade

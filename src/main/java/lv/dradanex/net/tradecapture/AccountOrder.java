/*
 * Gives typed access to one order record laid out at a fixed position in a MessageData buffer;
 * AccountOrderArray returns these as its entries. Unlike the nullable account view, offset_ is the
 * record data itself, so there is no allocation check and each accessor reads or writes at offset_
 * plus a constant. The layout is packed and spans 267 bytes, the element size AccountOrderArray
 * resizes with. Optional values use boxed types with the Null variants of MessageData's accessors;
 * required values use primitives.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class AccountOrder {
	public AccountOrder(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
	}

	/**
	 * Nullable strings take eight bytes, so the order id follows at 8 and the parent order id at
	 * 16.
	 */
	public void setOrigClOrdId(String value) throws Exception {
		data_.setStringNull(offset_ + 0, value);
	}

	public String getOrigClOrdId() throws Exception {
		return data_.getStringNull(offset_ + 0);
	}

	public void setOrderId(long value) throws Exception {
		data_.setLong(offset_ + 8, value);
	}

	public long getOrderId() throws Exception {
		return data_.getLong(offset_ + 8);
	}

	public void setParentOrderId(Long value) throws Exception {
		data_.setLongNull(offset_ + 16, value);
	}

	public Long getParentOrderId() throws Exception {
		return data_.getLongNull(offset_ + 16);
	}

	/**
	 * The symbol id is a required string, written with setString rather than the Null variant, and
	 * spans 24 to 32.
	 */
	public void setSymbolId(String value) throws Exception {
		data_.setString(offset_ + 24, value);
	}

	public String getSymbolId() throws Exception {
		return data_.getString(offset_ + 24);
	}

	/**
	 * Enum values are stored as four-byte unsigned ints through toUInt and fromUInt; passing a
	 * null enum here throws a NullPointerException before anything is written.
	 */
	public void setType(OrderType value) throws Exception {
		data_.setUInt(offset_ + 32, value.toUInt());
	}

	public OrderType getType() throws Exception {
		return OrderType.fromUInt(data_.getUInt(offset_ + 32));
	}

	public void setSide(OrderSide value) throws Exception {
		data_.setUInt(offset_ + 36, value.toUInt());
	}

	public OrderSide getSide() throws Exception {
		return OrderSide.fromUInt(data_.getUInt(offset_ + 36));
	}

	public void setQty(double value) throws Exception {
		data_.setDouble(offset_ + 40, value);
	}

	public double getQty() throws Exception {
		return data_.getDouble(offset_ + 40);
	}

	public void setLeavesQty(double value) throws Exception {
		data_.setDouble(offset_ + 48, value);
	}

	public double getLeavesQty() throws Exception {
		return data_.getDouble(offset_ + 48);
	}

	/**
	 * From 56 to 104 come six optional quantities and prices of eight bytes each, which a caller
	 * may leave null.
	 */
	public void setMaxVisibleQty(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 56, value);
	}

	public Double getMaxVisibleQty() throws Exception {
		return data_.getDoubleNull(offset_ + 56);
	}

	public void setPrice(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 64, value);
	}

	public Double getPrice() throws Exception {
		return data_.getDoubleNull(offset_ + 64);
	}

	public void setStopPrice(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 72, value);
	}

	public Double getStopPrice() throws Exception {
		return data_.getDoubleNull(offset_ + 72);
	}

	public void setSlippage(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 80, value);
	}

	public Double getSlippage() throws Exception {
		return data_.getDoubleNull(offset_ + 80);
	}

	public void setStopLoss(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 88, value);
	}

	public Double getStopLoss() throws Exception {
		return data_.getDoubleNull(offset_ + 88);
	}

	public void setTakeProfit(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 96, value);
	}

	public Double getTakeProfit() throws Exception {
		return data_.getDoubleNull(offset_ + 96);
	}

	public void setMargin(double value) throws Exception {
		data_.setDouble(offset_ + 104, value);
	}

	public double getMargin() throws Exception {
		return data_.getDouble(offset_ + 104);
	}

	public void setStatus(OrderStatus value) throws Exception {
		data_.setUInt(offset_ + 112, value.toUInt());
	}

	public OrderStatus getStatus() throws Exception {
		return OrderStatus.fromUInt(data_.getUInt(offset_ + 112));
	}

	/**
	 * Comment and tag use the UString accessors, unlike the other strings, and take eight bytes
	 * each.
	 */
	public void setComment(String value) throws Exception {
		data_.setUStringNull(offset_ + 116, value);
	}

	public String getComment() throws Exception {
		return data_.getUStringNull(offset_ + 116);
	}

	public void setTag(String value) throws Exception {
		data_.setUStringNull(offset_ + 124, value);
	}

	public String getTag() throws Exception {
		return data_.getUStringNull(offset_ + 124);
	}

	/**
	 * The magic number is a four-byte optional int at 132, so the first timestamp starts at 136.
	 */
	public void setMagic(Integer value) throws Exception {
		data_.setIntNull(offset_ + 132, value);
	}

	public Integer getMagic() throws Exception {
		return data_.getIntNull(offset_ + 132);
	}

	/**
	 * Five optional timestamps of eight bytes each fill 136 to 176.
	 */
	public void setExpireTime(Date value) throws Exception {
		data_.setDateTimeNull(offset_ + 136, value);
	}

	public Date getExpireTime() throws Exception {
		return data_.getDateTimeNull(offset_ + 136);
	}

	public void setCreated(Date value) throws Exception {
		data_.setDateTimeNull(offset_ + 144, value);
	}

	public Date getCreated() throws Exception {
		return data_.getDateTimeNull(offset_ + 144);
	}

	public void setModified(Date value) throws Exception {
		data_.setDateTimeNull(offset_ + 152, value);
	}

	public Date getModified() throws Exception {
		return data_.getDateTimeNull(offset_ + 152);
	}

	public void setFilled(Date value) throws Exception {
		data_.setDateTimeNull(offset_ + 160, value);
	}

	public Date getFilled() throws Exception {
		return data_.getDateTimeNull(offset_ + 160);
	}

	public void setExecutionExpired(Date value) throws Exception {
		data_.setDateTimeNull(offset_ + 168, value);
	}

	public Date getExecutionExpired() throws Exception {
		return data_.getDateTimeNull(offset_ + 168);
	}

	public void setCommissionFlags(CommissionFlags value) throws Exception {
		data_.setUInt(offset_ + 176, value.toUInt());
	}

	public CommissionFlags getCommissionFlags() throws Exception {
		return CommissionFlags.fromUInt(data_.getUInt(offset_ + 176));
	}

	public void setCommission(double value) throws Exception {
		data_.setDouble(offset_ + 180, value);
	}

	public double getCommission() throws Exception {
		return data_.getDouble(offset_ + 180);
	}

	public void setAgentCommission(double value) throws Exception {
		data_.setDouble(offset_ + 188, value);
	}

	public double getAgentCommission() throws Exception {
		return data_.getDouble(offset_ + 188);
	}

	public void setSwap(double value) throws Exception {
		data_.setDouble(offset_ + 196, value);
	}

	public double getSwap() throws Exception {
		return data_.getDouble(offset_ + 196);
	}

	/**
	 * The rebate is optional, while commission, agent commission and swap are plain doubles; it
	 * ends at 212, where the requested type begins.
	 */
	public void setRebate(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 204, value);
	}

	public Double getRebate() throws Exception {
		return data_.getDoubleNull(offset_ + 204);
	}

	public void setReqType(OrderType value) throws Exception {
		data_.setUInt(offset_ + 212, value.toUInt());
	}

	public OrderType getReqType() throws Exception {
		return OrderType.fromUInt(data_.getUInt(offset_ + 212));
	}

	public void setReqQty(double value) throws Exception {
		data_.setDouble(offset_ + 216, value);
	}

	public double getReqQty() throws Exception {
		return data_.getDouble(offset_ + 216);
	}

	public void setReqPrice(Double value) throws Exception {
		data_.setDoubleNull(offset_ + 224, value);
	}

	public Double getReqPrice() throws Exception {
		return data_.getDoubleNull(offset_ + 224);
	}

	public void setFlags(OrderFlags value) throws Exception {
		data_.setUInt(offset_ + 232, value.toUInt());
	}

	public OrderFlags getFlags() throws Exception {
		return OrderFlags.fromUInt(data_.getUInt(offset_ + 232));
	}

	/**
	 * The three flags take one byte each at 236, 237 and 238, so the related order id starts at
	 * 239, off any eight-byte boundary.
	 */
	public void setImmediateOrCancelFlag(boolean value) throws Exception {
		data_.setBool(offset_ + 236, value);
	}

	public boolean getImmediateOrCancelFlag() throws Exception {
		return data_.getBool(offset_ + 236);
	}

	public void setOneCancelsTheOtherFlag(boolean value) throws Exception {
		data_.setBool(offset_ + 237, value);
	}

	public boolean getOneCancelsTheOtherFlag() throws Exception {
		return data_.getBool(offset_ + 237);
	}

	public void setContingentOrderFlag(boolean value) throws Exception {
		data_.setBool(offset_ + 238, value);
	}

	public boolean getContingentOrderFlag() throws Exception {
		return data_.getBool(offset_ + 238);
	}

	public void setRelatedOrderId(Long value) throws Exception {
		data_.setLongNull(offset_ + 239, value);
	}

	public Long getRelatedOrderId() throws Exception {
		return data_.getLongNull(offset_ + 239);
	}

	/**
	 * The null check is needed because calling toUInt on null would throw; a null value goes to
	 * setUIntNull, so an absent trigger type can be written, unlike setType and setSide, which
	 * require a value.
	 */
	public void setTriggerType(ContingentOrderTriggerType value) throws Exception {
		if (value != null) {
			data_.setUIntNull(offset_ + 247, value.toUInt());
		}
		else {
			data_.setUIntNull(offset_ + 247, null);
    	}
	}

	/**
	 * Mirrors the setter: fromUInt is called only on a present value, and an absent one comes back
	 * as null.
	 */
	public ContingentOrderTriggerType getTriggerType() throws Exception {
		Integer value = data_.getUIntNull(offset_ + 247);
		if (value != null) {
			return ContingentOrderTriggerType.fromUInt(value);
		}
		else {
			return null;
    	}
	}

	/**
	 * The trigger type takes four bytes from 247, so this id starts at 251.
	 */
	public void setOrderIdTriggeredBy(Long value) throws Exception {
		data_.setLongNull(offset_ + 251, value);
	}

	public Long getOrderIdTriggeredBy() throws Exception {
		return data_.getLongNull(offset_ + 251);
	}

	/**
	 * The trigger time runs eight bytes from 259 to 267, the end of the record.
	 */
	public void setTriggerTime(Date value) throws Exception {
		data_.setDateTimeNull(offset_ + 259, value);
	}

	public Date getTriggerTime() throws Exception {
		return data_.getDateTimeNull(offset_ + 259);
	}

	/**
	 * The class keeps no copy of field values, so every setter writes straight into the shared
	 * message buffer at the record start.
	 */
	MessageData data_;
	int offset_;
}

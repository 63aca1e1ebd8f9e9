/*
 * Exposes an execution report as typed getters and setters over one MessageData buffer, each field
 * at a fixed offset. The offsets follow the field widths: strings, doubles, Longs and date-times
 * take 8, UInt and Int values take 4, and booleans take 1, so SymbolId at 60 ends where Type
 * begins at 68. Enum fields are converted with toUInt and fromUInt, and fields that accept null go
 * through the Null accessors. Fields from ImmediateOrCancelFlag onward are checked against the
 * buffer's minor protocol version: on older buffers their setters do nothing and their getters
 * return false or null.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class ExecutionReport extends Message
{
	public ExecutionReport()
	{
		// 501 is where the last field ends: TriggerTime at 493 plus 8. The buffer is therefore
		// sized for the newest layout, including fields that older minor versions never read.
		super(Info.ExecutionReport, new MessageData(501));
		// Offsets below 8 come before the first field. This constructor writes 32 at offset 4 and
		// leaves every field to the setters.
		data_.setInt(4, 32);
	}
	
	public ExecutionReport(MessageInfo info, MessageData data) throws Exception
	{
		super(info, data);
		
		// The check runs after super, so the base is built before a mismatched info is rejected.
		// clone also passes through this check.
		if (!info.is(Info.ExecutionReport))
			throw new Exception("Invalid message type cast operation");
	}
	
	public void setId(String value) throws Exception
	{
		data_.setString(8, value);
	}
	
	public String getId() throws Exception
	{
		return data_.getString(8);
	}
	
	public void setExecType(ExecutionType value) throws Exception
	{
		// ExecType has no null form: a null value fails inside toUInt with a NullPointerException.
		// The same holds for Type, Side, Flags, Status, ReqType and CommissionFlags.
		data_.setUInt(16, value.toUInt());
	}
	
	public ExecutionType getExecType() throws Exception
	{
		// A stored code that ExecutionType does not know makes fromUInt throw rather than return
		// null.
		return ExecutionType.fromUInt(data_.getUInt(16));
	}
	
	public void setTransactTime(Date value) throws Exception
	{
		data_.setDateTime(20, value);
	}
	
	public Date getTransactTime() throws Exception
	{
		return data_.getDateTime(20);
	}
	
	public void setClOrdId(String value) throws Exception
	{
		// ClOrdId and OrigClOrdId use the nullable string accessors, while Id and SymbolId use the
		// plain setString.
		data_.setStringNull(28, value);
	}
	
	public String getClOrdId() throws Exception
	{
		return data_.getStringNull(28);
	}
	
	public void setOrigClOrdId(String value) throws Exception
	{
		data_.setStringNull(36, value);
	}
	
	public String getOrigClOrdId() throws Exception
	{
		return data_.getStringNull(36);
	}
	
	public void setOrderId(Long value) throws Exception
	{
		data_.setLongNull(44, value);
	}
	
	public Long getOrderId() throws Exception
	{
		return data_.getLongNull(44);
	}
	
	public void setParentOrderId(Long value) throws Exception
	{
		data_.setLongNull(52, value);
	}
	
	public Long getParentOrderId() throws Exception
	{
		return data_.getLongNull(52);
	}
	
	public void setSymbolId(String value) throws Exception
	{
		data_.setString(60, value);
	}
	
	public String getSymbolId() throws Exception
	{
		return data_.getString(60);
	}
	
	public void setType(OrderType value) throws Exception
	{
		data_.setUInt(68, value.toUInt());
	}
	
	public OrderType getType() throws Exception
	{
		return OrderType.fromUInt(data_.getUInt(68));
	}
	
	public void setSide(OrderSide value) throws Exception
	{
		data_.setUInt(72, value.toUInt());
	}
	
	public OrderSide getSide() throws Exception
	{
		return OrderSide.fromUInt(data_.getUInt(72));
	}
	
	public void setQty(double value) throws Exception
	{
		// Qty is a plain double with no null form, whereas MaxVisibleQty and Price next to it are
		// nullable Doubles.
		data_.setDouble(76, value);
	}
	
	public double getQty() throws Exception
	{
		return data_.getDouble(76);
	}
	
	public void setMaxVisibleQty(Double value) throws Exception
	{
		data_.setDoubleNull(84, value);
	}
	
	public Double getMaxVisibleQty() throws Exception
	{
		return data_.getDoubleNull(84);
	}
	
	public void setPrice(Double value) throws Exception
	{
		data_.setDoubleNull(92, value);
	}
	
	public Double getPrice() throws Exception
	{
		return data_.getDoubleNull(92);
	}
	
	public void setStopPrice(Double value) throws Exception
	{
		data_.setDoubleNull(100, value);
	}
	
	public Double getStopPrice() throws Exception
	{
		return data_.getDoubleNull(100);
	}
	
	public void setTimeInForce(OrderTimeInForce value) throws Exception
	{
		// toUInt cannot run on null, so a missing TimeInForce is passed to setUIntNull as null.
		if (value != null)
			data_.setUIntNull(108, value.toUInt());
		else
			data_.setUIntNull(108, null);
	}
	
	public OrderTimeInForce getTimeInForce() throws Exception
	{
		// An absent value returns null, but a stored code that OrderTimeInForce does not recognise
		// makes fromUInt throw.
		Integer value = data_.getUIntNull(108);

		if (value != null)
			return OrderTimeInForce.fromUInt(value);
		else
			return null;
	}
	
	public void setExpireTime(Date value) throws Exception
	{
		data_.setDateTimeNull(112, value);
	}
	
	public Date getExpireTime() throws Exception
	{
		return data_.getDateTimeNull(112);
	}
	
	public void setStopLoss(Double value) throws Exception
	{
		data_.setDoubleNull(120, value);
	}
	
	public Double getStopLoss() throws Exception
	{
		return data_.getDoubleNull(120);
	}
	
	public void setTakeProfit(Double value) throws Exception
	{
		data_.setDoubleNull(128, value);
	}
	
	public Double getTakeProfit() throws Exception
	{
		return data_.getDoubleNull(128);
	}
	
	public void setFlags(OrderFlags value) throws Exception
	{
		data_.setUInt(136, value.toUInt());
	}
	
	public OrderFlags getFlags() throws Exception
	{
		return OrderFlags.fromUInt(data_.getUInt(136));
	}
	
	public void setComment(String value) throws Exception
	{
		// Comment, Tag and Text use the UString accessors, unlike the ids, which use the String
		// ones.
		data_.setUStringNull(140, value);
	}
	
	public String getComment() throws Exception
	{
		return data_.getUStringNull(140);
	}
	
	public void setTag(String value) throws Exception
	{
		data_.setUStringNull(148, value);
	}
	
	public String getTag() throws Exception
	{
		return data_.getUStringNull(148);
	}
	
	public void setMagic(Integer value) throws Exception
	{
		// Magic is a nullable Int taking 4, so Status follows at 160.
		data_.setIntNull(156, value);
	}
	
	public Integer getMagic() throws Exception
	{
		return data_.getIntNull(156);
	}
	
	public void setStatus(OrderStatus value) throws Exception
	{
		data_.setUInt(160, value.toUInt());
	}
	
	public OrderStatus getStatus() throws Exception
	{
		return OrderStatus.fromUInt(data_.getUInt(160));
	}
	
	public void setCumQty(double value) throws Exception
	{
		data_.setDouble(164, value);
	}
	
	public double getCumQty() throws Exception
	{
		return data_.getDouble(164);
	}
	
	public void setLeavesQty(double value) throws Exception
	{
		data_.setDouble(172, value);
	}
	
	public double getLeavesQty() throws Exception
	{
		return data_.getDouble(172);
	}
	
	public void setAvgPrice(double value) throws Exception
	{
		data_.setDouble(180, value);
	}
	
	public double getAvgPrice() throws Exception
	{
		return data_.getDouble(180);
	}
	
	public void setLastQty(Double value) throws Exception
	{
		data_.setDoubleNull(188, value);
	}
	
	public Double getLastQty() throws Exception
	{
		return data_.getDoubleNull(188);
	}
	
	public void setLastPrice(Double value) throws Exception
	{
		data_.setDoubleNull(196, value);
	}
	
	public Double getLastPrice() throws Exception
	{
		return data_.getDoubleNull(196);
	}
	
	public void setCreated(Date value) throws Exception
	{
		data_.setDateTimeNull(204, value);
	}
	
	public Date getCreated() throws Exception
	{
		return data_.getDateTimeNull(204);
	}
	
	public void setModified(Date value) throws Exception
	{
		data_.setDateTimeNull(212, value);
	}
	
	public Date getModified() throws Exception
	{
		return data_.getDateTimeNull(212);
	}
	
	public void setFilled(Date value) throws Exception
	{
		data_.setDateTimeNull(220, value);
	}
	
	public Date getFilled() throws Exception
	{
		return data_.getDateTimeNull(220);
	}
	
	/**
	 * The Req fields at 228 to 247 repeat type, quantity and price, each with its own nullability:
	 * ReqType and ReqQty are required and ReqPrice may be null.
	 */
	public void setReqType(OrderType value) throws Exception
	{
		data_.setUInt(228, value.toUInt());
	}
	
	public OrderType getReqType() throws Exception
	{
		return OrderType.fromUInt(data_.getUInt(228));
	}
	
	public void setReqQty(double value) throws Exception
	{
		data_.setDouble(232, value);
	}
	
	public double getReqQty() throws Exception
	{
		return data_.getDouble(232);
	}
	
	public void setReqPrice(Double value) throws Exception
	{
		data_.setDoubleNull(240, value);
	}
	
	public Double getReqPrice() throws Exception
	{
		return data_.getDoubleNull(240);
	}
	
	public void setCommissionFlags(OrderCommissionFlags value) throws Exception
	{
		data_.setUInt(248, value.toUInt());
	}
	
	public OrderCommissionFlags getCommissionFlags() throws Exception
	{
		return OrderCommissionFlags.fromUInt(data_.getUInt(248));
	}
	
	public void setCommissionCurrencyId(String value) throws Exception
	{
		data_.setString(252, value);
	}
	
	public String getCommissionCurrencyId() throws Exception
	{
		return data_.getString(252);
	}
	
	public void setCommission(double value) throws Exception
	{
		data_.setDouble(260, value);
	}
	
	public double getCommission() throws Exception
	{
		return data_.getDouble(260);
	}
	
	public void setAgentCommissionCurrencyId(String value) throws Exception
	{
		data_.setString(268, value);
	}
	
	public String getAgentCommissionCurrencyId() throws Exception
	{
		return data_.getString(268);
	}
	
	public void setAgentCommission(double value) throws Exception
	{
		data_.setDouble(276, value);
	}
	
	public double getAgentCommission() throws Exception
	{
		return data_.getDouble(276);
	}
	
	public void setSwap(double value) throws Exception
	{
		data_.setDouble(284, value);
	}
	
	public double getSwap() throws Exception
	{
		return data_.getDouble(284);
	}
	
	public void setMargin(double value) throws Exception
	{
		data_.setDouble(292, value);
	}
	
	public double getMargin() throws Exception
	{
		return data_.getDouble(292);
	}
	
	public void setRejectReason(ExecutionRejectReason value) throws Exception
	{
		if (value != null)
			data_.setUIntNull(300, value.toUInt());
		else
			data_.setUIntNull(300, null);
	}
	
	/**
	 * A missing reject reason reads as null. An unknown stored code throws from fromUInt.
	 */
	public ExecutionRejectReason getRejectReason() throws Exception
	{
		Integer value = data_.getUIntNull(300);

		if (value != null)
			return ExecutionRejectReason.fromUInt(value);
		else
			return null;
	}
	
	public void setText(String value) throws Exception
	{
		data_.setUStringNull(304, value);
	}
	
	public String getText() throws Exception
	{
		return data_.getUStringNull(304);
	}
	
	public Balance newBalance() throws Exception
	{
		// newBalance passes the offset returned by newGroup(312, 24) to Balance, while balance()
		// gives BalanceNull the slot offset 312 itself. The 24 is the span up to asset1 at 336.
		return new Balance(data_, data_.newGroup(312, 24));
	}
	
	public BalanceNull balance() throws Exception
	{
		return new BalanceNull(data_, 312);
	}
	
	public Asset newAsset1() throws Exception
	{
		// The two Asset slots at 336 and 368 take 32 each, so asset2 ends at 400, where
		// ParentOrderType begins.
		return new Asset(data_, data_.newGroup(336, 32));
	}
	
	public AssetNull asset1() throws Exception
	{
		return new AssetNull(data_, 336);
	}
	
	public Asset newAsset2() throws Exception
	{
		return new Asset(data_, data_.newGroup(368, 32));
	}
	
	public AssetNull asset2() throws Exception
	{
		return new AssetNull(data_, 368);
	}
	
	public void setParentOrderType(OrderType value) throws Exception
	{
		if (value != null)
			data_.setUIntNull(400, value.toUInt());
		else
			data_.setUIntNull(400, null);
	}
	
	public OrderType getParentOrderType() throws Exception
	{
		Integer value = data_.getUIntNull(400);

		if (value != null)
			return OrderType.fromUInt(value);
		else
			return null;
	}
	
	public void setImmediateOrCancelFlag(boolean value) throws Exception
	{
		// Minor 2 brought the two one-byte flags at 404 and 405. On an older buffer the write is
		// dropped and the caller is not told.
		if (data_.getProtocolMinorVersion() >= 2)
			data_.setBool(404, value);
	}
	
	public boolean getImmediateOrCancelFlag() throws Exception
	{
		// Below minor 2 the getter reports false, so callers cannot tell an absent flag from one
		// set to false.
		if (data_.getProtocolMinorVersion() >= 2)
			return data_.getBool(404);
		else
			return false;
	}
	
	public void setMarketWithSlippageFlag(boolean value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 2)
			data_.setBool(405, value);
	}
	
	public boolean getMarketWithSlippageFlag() throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 2)
			return data_.getBool(405);
		else
			return false;
	}
	
	public void setSlippage(Double value) throws Exception
	{
		// Slippage at 406 needs minor 3. Below that, null is returned, the same as an unset value.
		if (data_.getProtocolMinorVersion() >= 3)
			data_.setDoubleNull(406, value);
	}
	
	public Double getSlippage() throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 3)
			return data_.getDoubleNull(406);
		else
			return null;
	}
	
	public Asset newAsset3() throws Exception
	{
		return new Asset(data_, data_.newGroup(414, 32));
	}
	
	public AssetNull asset3() throws Exception
	{
		// Before minor 7 no AssetNull wrapper is built and null is returned, so callers must check
		// the result before use.
		if (data_.getProtocolMinorVersion() >= 7)
			return new AssetNull(data_, 414);
		else
			return null;
	}
	
	public void setRebateCurrencyId(String value) throws Exception
	{
		// The rebate currency at 446 and the rebate at 454 both need minor 21. 446 follows asset3,
		// which is 32 long at 414.
		if (data_.getProtocolMinorVersion() >= 21)
			data_.setStringNull(446, value);
	}
	
	public String getRebateCurrencyId() throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 21)
			return data_.getStringNull(446);
		else
			return null;
	}
	
	public void setRebate(Double value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 21)
			data_.setDoubleNull(454, value);
	}
	
	public Double getRebate() throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 21)
			return data_.getDoubleNull(454);
		else
			return null;
	}
	
	public void setOneCancelsTheOtherFlag(boolean value) throws Exception
	{
		// Minor 25 adds this one-byte flag at 462, RelatedOrderId at 463 and ExecutionExpired at
		// 471, so offsets from here on are no longer multiples of 4.
		if (data_.getProtocolMinorVersion() >= 25)
			data_.setBool(462, value);
	}
	
	public boolean getOneCancelsTheOtherFlag() throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 25)
			return data_.getBool(462);
		else
			return false;
	}
	
	public void setRelatedOrderId(Long value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 25)
			data_.setLongNull(463, value);
	}
	
	public Long getRelatedOrderId() throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 25)
			return data_.getLongNull(463);
		else
			return null;
	}
	
	public void setExecutionExpired(Date value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 25)
			data_.setDateTimeNull(471, value);
	}
	
	public Date getExecutionExpired() throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 25)
			return data_.getDateTimeNull(471);
		else
			return null;
	}
	
	public void setMoreExecutions(boolean value) throws Exception
	{
		// MoreExecutions needs minor 27 and reads false on older buffers.
		if (data_.getProtocolMinorVersion() >= 27)
			data_.setBool(479, value);
	}
	
	public boolean getMoreExecutions() throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 27)
			return data_.getBool(479);
		else
			return false;
	}
	
	public void setContingentOrderFlag(boolean value) throws Exception
	{
		// Minor 35 adds this flag at 480, the trigger type at 481 (4 wide), OrderIdTriggeredBy at
		// 485 and TriggerTime at 493, which ends at 501.
		if (data_.getProtocolMinorVersion() >= 35)
			data_.setBool(480, value);
	}
	
	public boolean getContingentOrderFlag() throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 35)
			return data_.getBool(480);
		else
			return false;
	}
	
	public void setTriggerType(ContingentOrderTriggerType value) throws Exception
	{
		// This is the same version gate written as an early return. Past it, null is handled as in
		// the other nullable enum setters.
		if (data_.getProtocolMinorVersion() < 35)
			return;
		
		if (value != null)
			data_.setUIntNull(481, value.toUInt());
		else
			data_.setUIntNull(481, null);
	}
	
	public ContingentOrderTriggerType getTriggerType() throws Exception
	{
		// Below minor 35 this returns null without reading offset 481.
		if (data_.getProtocolMinorVersion() < 35)
			return null;
		
		Integer value = data_.getUIntNull(481);

		if (value != null)
			return ContingentOrderTriggerType.fromUInt(value);
		else
			return null;
	}
	
	public void setOrderIdTriggeredBy(Long value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 35)
			data_.setLongNull(485, value);
	}
	
	public Long getOrderIdTriggeredBy() throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 35)
			return data_.getLongNull(485);
		else
			return null;
	}
	
	public void setTriggerTime(Date value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 35)
			data_.setDateTimeNull(493, value);
	}
	
	public Date getTriggerTime() throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 35)
			return data_.getDateTimeNull(493);
		else
			return null;
	}
	
	@Override
	public ExecutionReport clone()
	{
		try
		{
			// The copy is built from data_.clone() and info_, and it goes through the
			// type-checking constructor.
			MessageData data = data_.clone();
			return new ExecutionReport(info_, data);
		}
		catch (Exception e)
		{
			// Any exception, from the data copy or the constructor check, yields null, so callers
			// of clone must check for null.
			return null;
		}
	}

}

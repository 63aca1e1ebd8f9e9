/*
 * Wraps a 192-byte MessageData as a request that amends or cancels an existing order, with each
 * field at a fixed byte offset. The no-argument constructor allocates the buffer and stamps
 * message id 27. The other constructor wraps a received buffer after checking its info. Fields are
 * packed with no padding: the booleans at 132 and 133 take one byte each, so later fields sit at
 * odd offsets. Fields added after the base layout are each gated on the buffer's minor protocol
 * version. Below that version, setters silently drop the value and getters return null, so an
 * unset field and an unsupported one look the same to callers.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

// Order amendment and cancellation request. Client sends this message to update and cancel pending orders.
public class OrderCancelReplaceRequest extends Message
{
	public OrderCancelReplaceRequest(MessageInfo info, MessageData data)  throws Exception
	{
		super(info, data);

		// Only buffers whose info matches this message type are accepted; any other type throws
		// after super has attached the data.
		if (!info.is(lv.dradanex.net.orderentry.Info.OrderCancelReplaceRequest))
		{
			throw new Exception("Invalid message type cast operation");
		}
	}

	public OrderCancelReplaceRequest(  )
	{
		super(lv.dradanex.net.orderentry.Info.OrderCancelReplaceRequest, new MessageData(192));

		this.data_.setInt(4, 27); // Set message id
	}

	// Client order id.
	public void setClOrdId(String value) throws Exception
	{
		this.data_.setString(8, value);
	}

	public String getClOrdId() throws Exception
	{
		return this.data_.getString(8);
	}

	// Original client order id.
	public void setOrigClOrdId(String value) throws Exception
	{
		this.data_.setStringNull(16, value);
	}

	public String getOrigClOrdId() throws Exception
	{
		return this.data_.getStringNull(16);
	}

	// Order id of an existing order.
	public void setOrderId(Long value) throws Exception
	{
		this.data_.setLongNull(24, value);
	}

	public Long getOrderId() throws Exception
	{
		return this.data_.getLongNull(24);
	}

	// Identifies currency pair or other instrument
	public void setSymbolId(String value) throws Exception
	{
		this.data_.setString(32, value);
	}

	public String getSymbolId() throws Exception
	{
		return this.data_.getString(32);
	}

	// Order type
	public void setType(OrderType value) throws Exception
	{
		// The value must not be null, because toUInt is called on it directly; only time in force
		// and the conditional and trigger types have a null encoding.
		this.data_.setUInt(40, value.toUInt());
	}

	public OrderType getType() throws Exception
	{
		return OrderType.fromUInt(this.data_.getUInt(40));
	}

	// Order side
	public void setSide(OrderSide value) throws Exception
	{
		this.data_.setUInt(44, value.toUInt());
	}

	public OrderSide getSide() throws Exception
	{
		return OrderSide.fromUInt(this.data_.getUInt(44));
	}

	// Desired order quantity
	public void setQty(double value) throws Exception
	{
		// The quantity is a primitive and is always written, unlike the optional prices, which use
		// nullable slots.
		this.data_.setDouble(48, value);
	}

	public double getQty() throws Exception
	{
		return this.data_.getDouble(48);
	}

	// Visible quantity for iceberg orders
	public void setMaxVisibleQty(Double value) throws Exception
	{
		this.data_.setDoubleNull(56, value);
	}

	public Double getMaxVisibleQty() throws Exception
	{
		return this.data_.getDoubleNull(56);
	}

	// Order price
	public void setPrice(Double value) throws Exception
	{
		this.data_.setDoubleNull(64, value);
	}

	public Double getPrice() throws Exception
	{
		return this.data_.getDoubleNull(64);
	}

	// Stop price
	public void setStopPrice(Double value) throws Exception
	{
		this.data_.setDoubleNull(72, value);
	}

	public Double getStopPrice() throws Exception
	{
		return this.data_.getDoubleNull(72);
	}

	// Specifies how long the order remains in effect.
	public void setTimeInForce(OrderTimeInForce value) throws Exception
	{
		// A null time in force is stored as null, so the request can leave the field absent
		// instead of sending a default.
		if (value != null)
			this.data_.setUIntNull(80, value.toUInt());
		else
			this.data_.setUIntNull(80, null);
	}

	public OrderTimeInForce getTimeInForce() throws Exception
	{
		Integer value = this.data_.getUIntNull(80);
		if (value != null)
			return OrderTimeInForce.fromUInt(value);
		else
			return null;
	}

	// Time when order expires
	public void setExpireTime(Date value) throws Exception
	{
		this.data_.setDateTimeNull(84, value);
	}

	public Date getExpireTime() throws Exception
	{
		return this.data_.getDateTimeNull(84);
	}

	// Protective price for a position resulting from an order.
	public void setStopLoss(Double value) throws Exception
	{
		this.data_.setDoubleNull(92, value);
	}

	public Double getStopLoss() throws Exception
	{
		return this.data_.getDoubleNull(92);
	}

	// Take profit price for a position resulting from an order.
	public void setTakeProfit(Double value) throws Exception
	{
		this.data_.setDoubleNull(100, value);
	}

	public Double getTakeProfit() throws Exception
	{
		return this.data_.getDoubleNull(100);
	}

	/* \deprecated Order flags. */
	@Deprecated
	public void setFlags(OrderFlags value) throws Exception
	{
		// As with type and side, this field has no null form, and a null value cannot be written.
		this.data_.setUInt(108, value.toUInt());
	}

	@Deprecated
	public OrderFlags getFlags() throws Exception
	{
		return OrderFlags.fromUInt(this.data_.getUInt(108));
	}

	// Comment associated with order.
	public void setComment(String value) throws Exception
	{
		this.data_.setUStringNull(112, value);
	}

	public String getComment() throws Exception
	{
		return this.data_.getUStringNull(112);
	}

	// Label or tag associated with order
	public void setTag(String value) throws Exception
	{
		this.data_.setUStringNull(120, value);
	}

	public String getTag() throws Exception
	{
		return this.data_.getUStringNull(120);
	}

	// Magic ID associated with order
	public void setMagic(Integer value) throws Exception
	{
		this.data_.setIntNull(128, value);
	}

	public Integer getMagic() throws Exception
	{
		return this.data_.getIntNull(128);
	}

	// Immediate-or-cancel flag
	public void setImmediateOrCancelFlag(Boolean value) throws Exception
	{
		// Booleans take one byte each, at 132 and 133, so leaves quantity starts at 134 and is not
		// on an 8-byte boundary.
		this.data_.setBoolNull(132, value);
	}

	public Boolean getImmediateOrCancelFlag() throws Exception
	{
		return this.data_.getBoolNull(132);
	}

	// In-flight mitigation flag
	public void setInFlightMitigationFlag(Boolean value) throws Exception
	{
		this.data_.setBoolNull(133, value);
	}

	public Boolean getInFlightMitigationFlag() throws Exception
	{
		return this.data_.getBoolNull(133);
	}

	// Leaves quantity
	public void setLeavesQty(Double value) throws Exception
	{
		this.data_.setDoubleNull(134, value);
	}

	public Double getLeavesQty() throws Exception
	{
		return this.data_.getDoubleNull(134);
	}

	// Slippage
	public void setSlippage(Double value) throws Exception
	{
		// Slippage at 142 exists only from minor version 3; on older buffers it is never written
		// and reads as null.
		if (this.data_.getProtocolMinorVersion() < 3) return;
		this.data_.setDoubleNull(142, value);
	}

	public Double getSlippage() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 3) return null;
		return this.data_.getDoubleNull(142);
	}

	// Change of the current order quantity by the specified value
	public void setQtyChange(Double value) throws Exception
	{
		// Quantity change at 150 needs minor version 8.
		if (this.data_.getProtocolMinorVersion() < 8) return;
		this.data_.setDoubleNull(150, value);
	}

	public Double getQtyChange() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 8) return null;
		return this.data_.getDoubleNull(150);
	}

	// One Cancels The Other order flag
	public void setOneCancelsTheOtherFlag(Boolean value) throws Exception
	{
		// From minor version 25 a one-byte flag sits at 158, which pushes the related order id to
		// 159.
		if (this.data_.getProtocolMinorVersion() < 25) return;
		this.data_.setBoolNull(158, value);
	}

	public Boolean getOneCancelsTheOtherFlag() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 25) return null;
		return this.data_.getBoolNull(158);
	}

	/* Related order ID for conditional order. */
	public void setRelatedOrderId(Long value) throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 25) return;
		this.data_.setLongNull(159, value);
	}

	public Long getRelatedOrderId() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 25) return null;
		return this.data_.getLongNull(159);
	}

	// Conditional order flags
	public void setConditionalFlags(ConditionalOrderFlags value) throws Exception
	{
		// From minor version 26 the conditional flags take the 4-byte slot 167 to 170; a null
		// value is stored as null.
		if (this.data_.getProtocolMinorVersion() < 26) return;
		if (value != null)
			this.data_.setUIntNull(167, value.toUInt());
		else
			this.data_.setUIntNull(167, null);
	}

	public ConditionalOrderFlags getConditionalFlags() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 26) return null;
		Integer value = this.data_.getUIntNull(167);
		if (value != null)
			return ConditionalOrderFlags.fromUInt(value);
		else
			return null;
	}

	// New trigger type of the contingent order
	public void setTriggerType(ContingentOrderTriggerType value) throws Exception
	{
		// All three trigger fields need minor version 35. Type sits at 171, the triggering order
		// id at 175 and the time at 183, which leaves byte 191 for the last flag.
		if (this.data_.getProtocolMinorVersion() < 35) return;
		if (value != null)
			this.data_.setUIntNull(171, value.toUInt());
		else
			this.data_.setUIntNull(171, null);
	}

	public ContingentOrderTriggerType getTriggerType() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 35) return null;
		Integer value = this.data_.getUIntNull(171);
		if (value != null)
			return ContingentOrderTriggerType.fromUInt(value);
		else
			return null;
	}

	// New order that has triggered the contingent order
	public void setOrderIdTriggeredBy(Long value) throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 35) return;
		this.data_.setLongNull(175, value);
	}

	public Long getOrderIdTriggeredBy() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 35) return null;
		return this.data_.getLongNull(175);
	}

	// New trigger time
	public void setTriggerTime(Date value) throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 35) return;
		this.data_.setDateTimeNull(183, value);
	}

	public Date getTriggerTime() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 35) return null;
		return this.data_.getDateTimeNull(183);
	}

	// Fill-or-kill order flag
	public void setFillOrKillFlag(Boolean value) throws Exception
	{
		// Fill-or-kill needs minor version 50 and uses byte 191, the final byte of the 192-byte
		// buffer.
		if (this.data_.getProtocolMinorVersion() < 50) return;
		this.data_.setBoolNull(191, value);
	}

	public Boolean getFillOrKillFlag() throws Exception
	{
		if (this.data_.getProtocolMinorVersion() < 50) return null;
		return this.data_.getBoolNull(191);
	}



    @Override
    public OrderCancelReplaceRequest clone()
    {
        // If the cloned data fails the type check, the exception is swallowed and null is
        // returned.
        try
        {
            MessageData messageData = this.data_.clone();
            return new OrderCancelReplaceRequest(this.info_, messageData);
        } catch (Exception err) {}
        
        return null;
    }
	
}

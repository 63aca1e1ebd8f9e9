/*
 * Defines an order-entry message whose fields sit at fixed byte offsets in a 156-byte MessageData
 * body, each read and written directly in the buffer. Required fields use plain setters, and
 * optional ones use the Null variants, which store null as an absent value. Fields from slippage
 * onward are gated on the buffer's protocol minor version, at 3, 25, 26 and 35. On an older buffer
 * their setters silently do nothing and their getters return null.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class NewOrderSingle extends Message
{
  public NewOrderSingle()
  {
    // The 156 bytes end exactly after the last field: triggerTime starts at 148 and spans 8 bytes,
    // as expireTime at 68 does before stopLoss at 76.
    super(Info.NewOrderSingle, new MessageData(156));
    this.data_.setInt(4, 25);
  }
  
  public NewOrderSingle(MessageInfo info, MessageData data) throws Exception
  {
    super(info, data);
    // Wrapping a received buffer checks its info type, so a mismatched cast fails here rather than
    // misreading fields.
    if (!info.is(Info.NewOrderSingle))
      throw new Exception("Invalid message type cast operation");
  }

  public void setClOrdId(String value) throws Exception
  {
    this.data_.setString(8, value);
  }

  public String getClOrdId() throws Exception
  {
    return this.data_.getString(8);
  }

  public void setSymbolId(String value) throws Exception
  {
    this.data_.setString(16, value);
  }

  public String getSymbolId() throws Exception
  {
    return this.data_.getString(16);
  }

  public void setType(OrderType value) throws Exception
  {
    // Type, side and flags are required: passing null throws NullPointerException from toUInt.
    this.data_.setUInt(24, value.toUInt());
  }

  public OrderType getType() throws Exception
  {
    return OrderType.fromUInt(this.data_.getUInt(24));
  }

  public void setSide(OrderSide value) throws Exception
  {
    this.data_.setUInt(28, value.toUInt());
  }

  public OrderSide getSide() throws Exception
  {
    return OrderSide.fromUInt(this.data_.getUInt(28));
  }

  public void setQty(double value) throws Exception
  {
    this.data_.setDouble(32, value);
  }

  public double getQty() throws Exception
  {
    return this.data_.getDouble(32);
  }

  /**
   * Null stores an absent value, which getMaxVisibleQty returns as null; the same holds for price,
   * stop price, stop loss and take profit.
   */
  public void setMaxVisibleQty(Double value) throws Exception
  {
    this.data_.setDoubleNull(40, value);
  }

  public Double getMaxVisibleQty() throws Exception
  {
    return this.data_.getDoubleNull(40);
  }

  public void setPrice(Double value) throws Exception
  {
    this.data_.setDoubleNull(48, value);
  }

  public Double getPrice() throws Exception
  {
    return this.data_.getDoubleNull(48);
  }

  public void setStopPrice(Double value) throws Exception
  {
    this.data_.setDoubleNull(56, value);
  }

  public Double getStopPrice() throws Exception
  {
    return this.data_.getDoubleNull(56);
  }

  public void setTimeInForce(OrderTimeInForce value) throws Exception
  {
    // A null time in force is written as the null marker instead of being converted.
    if (value != null)
      this.data_.setUIntNull(64, value.toUInt());
    else
      this.data_.setUIntNull(64, null);
  }

  public OrderTimeInForce getTimeInForce() throws Exception
  {
    Integer value = this.data_.getUIntNull(64);
    // An absent code returns null without calling fromUInt; a present code outside the enum's
    // range throws.
    if (value != null)
      return OrderTimeInForce.fromUInt(value);
    
    return null;
  }

  public void setExpireTime(Date value) throws Exception
  {
    this.data_.setDateTimeNull(68, value);
  }

  public Date getExpireTime() throws Exception
  {
    return this.data_.getDateTimeNull(68);
  }

  public void setStopLoss(Double value) throws Exception
  {
    this.data_.setDoubleNull(76, value);
  }

  public Double getStopLoss() throws Exception
  {
    return this.data_.getDoubleNull(76);
  }

  public void setTakeProfit(Double value) throws Exception
  {
    this.data_.setDoubleNull(84, value);
  }

  public Double getTakeProfit() throws Exception
  {
    return this.data_.getDoubleNull(84);
  }

  public void setFlags(OrderFlags value) throws Exception
  {
    this.data_.setUInt(92, value.toUInt());
  }

  public OrderFlags getFlags() throws Exception
  {
    return OrderFlags.fromUInt(this.data_.getUInt(92));
  }

  public void setComment(String value) throws Exception
  {
    // Comment and tag use the nullable UString form, unlike the order and symbol ids, which use
    // setString.
    this.data_.setUStringNull(96, value);
  }

  public String getComment() throws Exception
  {
    return this.data_.getUStringNull(96);
  }

  public void setTag(String value) throws Exception
  {
    this.data_.setUStringNull(104, value);
  }

  public String getTag() throws Exception
  {
    return this.data_.getUStringNull(104);
  }

  public void setMagic(Integer value) throws Exception
  {
    this.data_.setIntNull(112, value);
  }

  public Integer getMagic() throws Exception
  {
    return this.data_.getIntNull(112);
  }

  public void setSlippage(Double value) throws Exception
  {
    // Below minor version 3 the write is dropped, so for example on minor 2, setSlippage(1.5)
    // followed by getSlippage() returns null.
    if (this.data_.getProtocolMinorVersion() < 3) return;
    this.data_.setDoubleNull(116, value);
  }

  public Double getSlippage() throws Exception
  {
    return (this.data_.getProtocolMinorVersion() < 3) ? null : this.data_.getDoubleNull(116);
  }

  public void setRelatedOrderId(Long value) throws Exception
  {
    // The related order id occupies 8 bytes, 124 to 132, and is only written from minor version
    // 25.
    if (this.data_.getProtocolMinorVersion() < 25) return;
    this.data_.setLongNull(124, value);
  }

  public Long getRelatedOrderId() throws Exception
  {
    return (this.data_.getProtocolMinorVersion() < 25) ? null : this.data_.getLongNull(124);
  }

  public void setConditionalFlags(ConditionalOrderFlags value) throws Exception
  {
    // From minor version 26 only; older buffers keep whatever bytes 132 to 136 already hold.
    if (this.data_.getProtocolMinorVersion() < 26) return;
    if (value != null)
      this.data_.setUIntNull(132, value.toUInt());
    else
      this.data_.setUIntNull(132, null);
  }

  public ConditionalOrderFlags getConditionalFlags() throws Exception
  {
    // The version check comes before reading, so an older buffer never decodes bytes 132 to 136 as
    // flags.
    if (this.data_.getProtocolMinorVersion() < 26) return null;
    Integer value = this.data_.getUIntNull(132);
    if (value != null)
      return ConditionalOrderFlags.fromUInt(value);
    
    return null;
  }

  public void setTriggerType(ContingentOrderTriggerType value) throws Exception
  {
    // The trigger type, triggering order id and trigger time at 136, 140 and 148 share the same
    // minor version 35 gate.
    if (this.data_.getProtocolMinorVersion() < 35) return;
    if (value != null)
      this.data_.setUIntNull(136, value.toUInt());
    else
      this.data_.setUIntNull(136, null);
  }

  public ContingentOrderTriggerType getTriggerType() throws Exception
  {
    if (this.data_.getProtocolMinorVersion() < 35) return null;
    Integer value = this.data_.getUIntNull(136);
    if (value != null)
      return ContingentOrderTriggerType.fromUInt(value);
    
    return null;
  }

  public void setOrderIdTriggeredBy(Long value) throws Exception
  {
    if (this.data_.getProtocolMinorVersion() < 35) return;
    this.data_.setLongNull(140, value);
  }

  public Long getOrderIdTriggeredBy() throws Exception
  {
    return (this.data_.getProtocolMinorVersion() < 35) ? null : this.data_.getLongNull(140);
  }

  public void setTriggerTime(Date value) throws Exception
  {
    if (this.data_.getProtocolMinorVersion() < 35) return;
    this.data_.setDateTimeNull(148, value);
  }

  public Date getTriggerTime() throws Exception
  {
    return (this.data_.getProtocolMinorVersion() < 35) ? null : this.data_.getDateTimeNull(148);
  }

  public NewOrderSingle clone()
  {
    MessageData cloned = null;
    try
    {
      // The clone copies the buffer and keeps the same info, and null is returned if either step
      // throws.
      cloned = data_.clone();
      return new NewOrderSingle(this.info_, cloned);
    }
    catch (Exception e)
    {
      return null;
    }
  }
}

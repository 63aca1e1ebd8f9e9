/*
 * Gives typed read and write access to one optional order record in a MessageData buffer, reached
 * through a 4-byte slot at offset_ that holds either 0 or the position where the record's data
 * starts. Every accessor first calls getDataOffset to follow that slot, then reads or writes its
 * field at a fixed distance from the record start. The fields end after TriggerTime at 259 + 8 =
 * 267 bytes, the size AccountOrderNullArray.newItem allocates. Call hasValue before any accessor,
 * because the accessors throw when the slot is 0.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class AccountOrderNull
{
    /**
     * Buffer shared with the rest of the message; no values are cached here, so each getter reads
     * the buffer contents at the time of the call.
     */
    MessageData data_;
    /**
     * Position of the slot that holds the record's data offset, not the position of the record
     * itself.
     */
    int offset_;

    public AccountOrderNull(MessageData data, int offset)
    {
        data_   = data;
        offset_ = offset;
    }

    /**
     * A nonzero slot means a record is attached; unlike the accessors, this reads the slot
     * directly and does not throw when it is empty.
     */
    public boolean hasValue() throws Exception
    {
        return data_.getInt(offset_) != 0;
    }

    /**
     * This 8-byte string field at 0 uses the Null string accessors, whereas SymbolId at 24 uses
     * the plain ones; each field's size follows from where the next field starts.
     */
    public void setOrigClOrdId(String value) throws Exception
    {
        data_.setStringNull(getDataOffset(), value);
    }

    public String getOrigClOrdId() throws Exception
    {
        return data_.getStringNull(getDataOffset());
    }

    /**
     * OrderId sits at 8, straight after the 8-byte string; ParentOrderId at 16 is read and written
     * through the nullable long form.
     */
    public void setOrderId(long value) throws Exception
    {
        data_.setLong(getDataOffset() + 8, value);
    }

    public long getOrderId() throws Exception
    {
        return data_.getLong(getDataOffset() + 8);
    }

    public void setParentOrderId(Long value) throws Exception
    {
        data_.setLongNull(getDataOffset() + 16, value);
    }

    public Long getParentOrderId() throws Exception
    {
        return data_.getLongNull(getDataOffset() + 16);
    }

    public void setSymbolId(String value) throws Exception
    {
        data_.setString(getDataOffset() + 24, value);
    }

    public String getSymbolId() throws Exception
    {
        return data_.getString(getDataOffset() + 24);
    }

    /**
     * value must not be null, because toUInt is called on it directly; this holds for every enum
     * setter here except setTriggerType, which checks for null first.
     */
    public void setType(OrderType value) throws Exception
    {
        data_.setUInt(getDataOffset() + 32, value.toUInt());
    }

    public OrderType getType() throws Exception
    {
        // fromUInt throws when the stored code has no matching constant, so an unknown code raises
        // an exception instead of returning null.
        return OrderType.fromUInt(data_.getUInt(getDataOffset() + 32));
    }

    public void setSide(OrderSide value) throws Exception
    {
        data_.setUInt(getDataOffset() + 36, value.toUInt());
    }

    public OrderSide getSide() throws Exception
    {
        return OrderSide.fromUInt(data_.getUInt(getDataOffset() + 36));
    }

    public void setQty(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 40, value);
    }

    public double getQty() throws Exception
    {
        return data_.getDouble(getDataOffset() + 40);
    }

    public void setLeavesQty(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 48, value);
    }

    public double getLeavesQty() throws Exception
    {
        return data_.getDouble(getDataOffset() + 48);
    }

    public void setMaxVisibleQty(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 56, value);
    }

    public Double getMaxVisibleQty() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 56);
    }

    public void setPrice(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 64, value);
    }

    public Double getPrice() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 64);
    }

    public void setStopPrice(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 72, value);
    }

    public Double getStopPrice() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 72);
    }

    public void setSlippage(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 80, value);
    }

    public Double getSlippage() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 80);
    }

    public void setStopLoss(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 88, value);
    }

    public Double getStopLoss() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 88);
    }

    public void setTakeProfit(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 96, value);
    }

    public Double getTakeProfit() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 96);
    }

    public void setMargin(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 104, value);
    }

    public double getMargin() throws Exception
    {
        return data_.getDouble(getDataOffset() + 104);
    }

    public void setStatus(OrderStatus value) throws Exception
    {
        data_.setUInt(getDataOffset() + 112, value.toUInt());
    }

    public OrderStatus getStatus() throws Exception
    {
        return OrderStatus.fromUInt(data_.getUInt(getDataOffset() + 112));
    }

    /**
     * Comment and Tag use the U-prefixed string accessors and take 8 bytes each, at 116 and 124.
     */
    public void setComment(String value) throws Exception
    {
        data_.setUStringNull(getDataOffset() + 116, value);
    }

    public String getComment() throws Exception
    {
        return data_.getUStringNull(getDataOffset() + 116);
    }

    public void setTag(String value) throws Exception
    {
        data_.setUStringNull(getDataOffset() + 124, value);
    }

    public String getTag() throws Exception
    {
        return data_.getUStringNull(getDataOffset() + 124);
    }

    /**
     * Magic is a 4-byte nullable int at 132, which places ExpireTime at 136; each date field from
     * there on takes 8 bytes (136, 144, 152, 160, 168).
     */
    public void setMagic(Integer value) throws Exception
    {
        data_.setIntNull(getDataOffset() + 132, value);
    }

    public Integer getMagic() throws Exception
    {
        return data_.getIntNull(getDataOffset() + 132);
    }

    public void setExpireTime(Date value) throws Exception
    {
        data_.setDateTimeNull(getDataOffset() + 136, value);
    }

    public Date getExpireTime() throws Exception
    {
        return data_.getDateTimeNull(getDataOffset() + 136);
    }

    public void setCreated(Date value) throws Exception
    {
        data_.setDateTimeNull(getDataOffset() + 144, value);
    }

    public Date getCreated() throws Exception
    {
        return data_.getDateTimeNull(getDataOffset() + 144);
    }

    public void setModified(Date value) throws Exception
    {
        data_.setDateTimeNull(getDataOffset() + 152, value);
    }

    public Date getModified() throws Exception
    {
        return data_.getDateTimeNull(getDataOffset() + 152);
    }

    public void setFilled(Date value) throws Exception
    {
        data_.setDateTimeNull(getDataOffset() + 160, value);
    }

    public Date getFilled() throws Exception
    {
        return data_.getDateTimeNull(getDataOffset() + 160);
    }

    public void setExecutionExpired(Date value) throws Exception
    {
        data_.setDateTimeNull(getDataOffset() + 168, value);
    }

    public Date getExecutionExpired() throws Exception
    {
        return data_.getDateTimeNull(getDataOffset() + 168);
    }

    /**
     * The 4-byte flags code at 176 leaves the following fields off 8-byte alignment, so the
     * doubles sit at 180, 188 and 196 and Rebate sits at 204.
     */
    public void setCommissionFlags(CommissionFlags value) throws Exception
    {
        data_.setUInt(getDataOffset() + 176, value.toUInt());
    }

    public CommissionFlags getCommissionFlags() throws Exception
    {
        return CommissionFlags.fromUInt(data_.getUInt(getDataOffset() + 176));
    }

    public void setCommission(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 180, value);
    }

    public double getCommission() throws Exception
    {
        return data_.getDouble(getDataOffset() + 180);
    }

    public void setAgentCommission(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 188, value);
    }

    public double getAgentCommission() throws Exception
    {
        return data_.getDouble(getDataOffset() + 188);
    }

    public void setSwap(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 196, value);
    }

    public double getSwap() throws Exception
    {
        return data_.getDouble(getDataOffset() + 196);
    }

    public void setRebate(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 204, value);
    }

    public Double getRebate() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 204);
    }

    /**
     * These three fields reuse the order's own encodings: a 4-byte type code at 212, a double at
     * 216 and a nullable double at 224.
     */
    public void setReqType(OrderType value) throws Exception
    {
        data_.setUInt(getDataOffset() + 212, value.toUInt());
    }

    public OrderType getReqType() throws Exception
    {
        return OrderType.fromUInt(data_.getUInt(getDataOffset() + 212));
    }

    public void setReqQty(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 216, value);
    }

    public double getReqQty() throws Exception
    {
        return data_.getDouble(getDataOffset() + 216);
    }

    public void setReqPrice(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 224, value);
    }

    public Double getReqPrice() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 224);
    }

    /**
     * Stored as a 4-byte code like the other enums, through OrderFlags.toUInt and
     * OrderFlags.fromUInt.
     */
    public void setFlags(OrderFlags value) throws Exception
    {
        data_.setUInt(getDataOffset() + 232, value.toUInt());
    }

    public OrderFlags getFlags() throws Exception
    {
        return OrderFlags.fromUInt(data_.getUInt(getDataOffset() + 232));
    }

    /**
     * The three boolean flags take one byte each, at 236, 237 and 238, so RelatedOrderId starts at
     * the odd offset 239.
     */
    public void setImmediateOrCancelFlag(boolean value) throws Exception
    {
        data_.setBool(getDataOffset() + 236, value);
    }

    public boolean getImmediateOrCancelFlag() throws Exception
    {
        return data_.getBool(getDataOffset() + 236);
    }

    public void setOneCancelsTheOtherFlag(boolean value) throws Exception
    {
        data_.setBool(getDataOffset() + 237, value);
    }

    public boolean getOneCancelsTheOtherFlag() throws Exception
    {
        return data_.getBool(getDataOffset() + 237);
    }

    public void setContingentOrderFlag(boolean value) throws Exception
    {
        data_.setBool(getDataOffset() + 238, value);
    }

    public boolean getContingentOrderFlag() throws Exception
    {
        return data_.getBool(getDataOffset() + 238);
    }

    public void setRelatedOrderId(Long value) throws Exception
    {
        data_.setLongNull(getDataOffset() + 239, value);
    }

    public Long getRelatedOrderId() throws Exception
    {
        return data_.getLongNull(getDataOffset() + 239);
    }

    /**
     * Unlike the other enum setters, this one accepts null and writes a null code at 247 instead
     * of calling toUInt.
     */
    public void setTriggerType(ContingentOrderTriggerType value) throws Exception
    {
        if (value != null)
        {
            data_.setUIntNull(getDataOffset() + 247, value.toUInt());
        }
        else
        {
            data_.setUIntNull(getDataOffset() + 247, null);
        }
    }

    public ContingentOrderTriggerType getTriggerType() throws Exception
    {
        // A null stored code gives a null enum; only a present code is passed to fromUInt, which
        // can still throw for an unknown value.
        Integer codeValue = data_.getUIntNull(getDataOffset() + 247);
        if (codeValue != null)
        {
            return ContingentOrderTriggerType.fromUInt(codeValue);
        }
        return null;
    }

    public void setOrderIdTriggeredBy(Long value) throws Exception
    {
        data_.setLongNull(getDataOffset() + 251, value);
    }

    public Long getOrderIdTriggeredBy() throws Exception
    {
        return data_.getLongNull(getDataOffset() + 251);
    }

    /**
     * TriggerTime is the last field; 259 plus 8 bytes gives the 267-byte record size.
     */
    public void setTriggerTime(Date value) throws Exception
    {
        data_.setDateTimeNull(getDataOffset() + 259, value);
    }

    public Date getTriggerTime() throws Exception
    {
        return data_.getDateTimeNull(getDataOffset() + 259);
    }


    /**
     * Resolves the slot to the record start on every access, so the view follows any later change
     * to the slot; a zero slot throws, so no field is ever read relative to the buffer start.
     */
    int getDataOffset() throws Exception
    {
        int dataOffset = data_.getInt(offset_);
        if (dataOffset == 0)
            throw new Exception("Group is not allocated");
        return dataOffset;
    }
}

/*
 * Accesses an optional new-order group through a reference slot: the int at offset_ holds the
 * position of the group body in the buffer, or 0 when no body has been allocated. hasValue tests
 * that slot, and every field accessor first resolves the body position through getDataOffset and
 * then adds the same field offsets NewOrderSingleGroup uses. Bodies are created elsewhere, for
 * example by NewOrderSingleGroupNullArray.newItem, so callers must check hasValue or allocate a
 * body first; any field accessor on an empty slot throws.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class NewOrderSingleGroupNull
{
    public NewOrderSingleGroupNull(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    /**
     * Only inspects the reference slot, so unlike the field accessors it does not throw for an
     * unallocated group.
     */
    public boolean hasValue() throws Exception
    {
        return data_.getInt(offset_) != 0;
    }

    public void setClOrdId(String value) throws Exception
    {
        // The body offset is read again on every call, so a body allocated after this object was
        // created is still found.
        data_.setString(getDataOffset() + 0, value);
    }

    public String getClOrdId() throws Exception
    {
        return data_.getString(getDataOffset() + 0);
    }

    public void setType(OrderType value) throws Exception
    {
        // A null OrderType throws a NullPointerException from toUInt; absent values are accepted
        // only by the boxed-type setters and the setters that check for null.
        data_.setUInt(getDataOffset() + 8, value.toUInt());
    }

    public OrderType getType() throws Exception
    {
        return OrderType.fromUInt(data_.getUInt(getDataOffset() + 8));
    }

    public void setSide(OrderSide value) throws Exception
    {
        data_.setUInt(getDataOffset() + 12, value.toUInt());
    }

    public OrderSide getSide() throws Exception
    {
        return OrderSide.fromUInt(data_.getUInt(getDataOffset() + 12));
    }

    public void setQty(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 16, value);
    }

    public double getQty() throws Exception
    {
        return data_.getDouble(getDataOffset() + 16);
    }

    public void setMaxVisibleQty(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 24, value);
    }

    public Double getMaxVisibleQty() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 24);
    }

    public void setPrice(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 32, value);
    }

    public Double getPrice() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 32);
    }

    public void setStopPrice(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 40, value);
    }

    public Double getStopPrice() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 40);
    }

    public void setTimeInForce(OrderTimeInForce value) throws Exception
    {
        // Null is passed directly to setUIntNull because toUInt cannot be called on it.
        if (value != null)
        {
            data_.setUIntNull(getDataOffset() + 48, value.toUInt());
        }
        else
        {
            data_.setUIntNull(getDataOffset() + 48, null);
        }
    }

    public OrderTimeInForce getTimeInForce() throws Exception
    {
        Integer value = data_.getUIntNull(getDataOffset() + 48);
        // Absent codes come back as null; any other code goes through fromUInt, which throws if
        // the code is unknown.
        return (value != null) ? OrderTimeInForce.fromUInt(value) : null;
    }

    public void setExpireTime(Date value) throws Exception
    {
        data_.setDateTimeNull(getDataOffset() + 52, value);
    }

    public Date getExpireTime() throws Exception
    {
        return data_.getDateTimeNull(getDataOffset() + 52);
    }

    public void setStopLoss(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 60, value);
    }

    public Double getStopLoss() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 60);
    }

    public void setTakeProfit(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 68, value);
    }

    public Double getTakeProfit() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 68);
    }

    public void setFlags(OrderFlags value) throws Exception
    {
        data_.setUInt(getDataOffset() + 76, value.toUInt());
    }

    public OrderFlags getFlags() throws Exception
    {
        return OrderFlags.fromUInt(data_.getUInt(getDataOffset() + 76));
    }

    public void setComment(String value) throws Exception
    {
        data_.setUStringNull(getDataOffset() + 80, value);
    }

    public String getComment() throws Exception
    {
        return data_.getUStringNull(getDataOffset() + 80);
    }

    public void setTag(String value) throws Exception
    {
        data_.setUStringNull(getDataOffset() + 88, value);
    }

    public String getTag() throws Exception
    {
        return data_.getUStringNull(getDataOffset() + 88);
    }

    public void setMagic(Integer value) throws Exception
    {
        data_.setIntNull(getDataOffset() + 96, value);
    }

    public Integer getMagic() throws Exception
    {
        return data_.getIntNull(getDataOffset() + 96);
    }

    public void setSlippage(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 100, value);
    }

    public Double getSlippage() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 100);
    }

    public void setConditionalFlags(ConditionalOrderFlags value) throws Exception
    {
        if (value != null)
        {
            data_.setUIntNull(getDataOffset() + 108, value.toUInt());
        }
        else
        {
            data_.setUIntNull(getDataOffset() + 108, null);
        }
    }

    public ConditionalOrderFlags getConditionalFlags() throws Exception
    {
        Integer value = data_.getUIntNull(getDataOffset() + 108);
        return (value != null) ? ConditionalOrderFlags.fromUInt(value) : null;
    }

    /**
     * Resolves the body position stored in the reference slot; for example, a slot holding 240
     * makes getPrice read at 272. A stored 0 means there is no body, and throwing then stops field
     * reads and writes from landing at 0 plus the field offset.
     */
    int getDataOffset() throws Exception
    {
        int offset = data_.getInt(offset_);
        if (offset == 0)
        {
            throw new Exception("Group is not allocated");
        }
        return offset;
    }

    /**
     * offset_ points at the 4-wide reference slot, not at the group body.
     */
    MessageData data_;
    int offset_;
}

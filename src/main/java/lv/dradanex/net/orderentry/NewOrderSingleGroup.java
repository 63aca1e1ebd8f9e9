/*
 * Reads and writes the fields of one new-order group at a fixed position inside a shared
 * MessageData buffer. Each accessor adds a constant field offset to the group's base offset and
 * calls the matching typed MessageData method, so the object holds no field values of its own and
 * every change goes straight into the buffer. Enum fields are stored as unsigned integer codes
 * through toUInt and fromUInt. The boxed-type accessors use the Null variants of the MessageData
 * calls, so those fields can be left absent.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class NewOrderSingleGroup
{
    /**
     * The base offset is the group's start in data; the array classes compute it from an array
     * slot or from newGroup, and this constructor does not check the range.
     */
    public NewOrderSingleGroup(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    public void setClOrdId(String value) throws Exception
    {
        data_.setString(offset_ + 0, value);
    }

    public String getClOrdId() throws Exception
    {
        return data_.getString(offset_ + 0);
    }

    public void setType(OrderType value) throws Exception
    {
        // A null OrderType throws a NullPointerException in toUInt before the buffer is touched;
        // among the enum setters only TimeInForce and ConditionalFlags accept null.
        data_.setUInt(offset_ + 8, value.toUInt());
    }

    public OrderType getType() throws Exception
    {
        return OrderType.fromUInt(data_.getUInt(offset_ + 8));
    }

    public void setSide(OrderSide value) throws Exception
    {
        data_.setUInt(offset_ + 12, value.toUInt());
    }

    public OrderSide getSide() throws Exception
    {
        return OrderSide.fromUInt(data_.getUInt(offset_ + 12));
    }

    public void setQty(double value) throws Exception
    {
        data_.setDouble(offset_ + 16, value);
    }

    public double getQty() throws Exception
    {
        return data_.getDouble(offset_ + 16);
    }

    public void setMaxVisibleQty(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 24, value);
    }

    public Double getMaxVisibleQty() throws Exception
    {
        return data_.getDoubleNull(offset_ + 24);
    }

    public void setPrice(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 32, value);
    }

    public Double getPrice() throws Exception
    {
        return data_.getDoubleNull(offset_ + 32);
    }

    public void setStopPrice(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 40, value);
    }

    public Double getStopPrice() throws Exception
    {
        return data_.getDoubleNull(offset_ + 40);
    }

    public void setTimeInForce(OrderTimeInForce value) throws Exception
    {
        // Null has to be checked here because toUInt cannot be called on it, so a null goes
        // straight to setUIntNull instead.
        if (value != null)
        {
            data_.setUIntNull(offset_ + 48, value.toUInt());
        }
        else
        {
            data_.setUIntNull(offset_ + 48, null);
        }
    }

    public OrderTimeInForce getTimeInForce() throws Exception
    {
        Integer value = data_.getUIntNull(offset_ + 48);
        // An absent value is returned as null instead of being passed to fromUInt, which throws
        // for codes it does not know.
        return (value != null) ? OrderTimeInForce.fromUInt(value) : null;
    }

    public void setExpireTime(Date value) throws Exception
    {
        data_.setDateTimeNull(offset_ + 52, value);
    }

    public Date getExpireTime() throws Exception
    {
        return data_.getDateTimeNull(offset_ + 52);
    }

    public void setStopLoss(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 60, value);
    }

    public Double getStopLoss() throws Exception
    {
        return data_.getDoubleNull(offset_ + 60);
    }

    public void setTakeProfit(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 68, value);
    }

    public Double getTakeProfit() throws Exception
    {
        return data_.getDoubleNull(offset_ + 68);
    }

    public void setFlags(OrderFlags value) throws Exception
    {
        data_.setUInt(offset_ + 76, value.toUInt());
    }

    public OrderFlags getFlags() throws Exception
    {
        return OrderFlags.fromUInt(data_.getUInt(offset_ + 76));
    }

    public void setComment(String value) throws Exception
    {
        data_.setUStringNull(offset_ + 80, value);
    }

    public String getComment() throws Exception
    {
        return data_.getUStringNull(offset_ + 80);
    }

    public void setTag(String value) throws Exception
    {
        data_.setUStringNull(offset_ + 88, value);
    }

    public String getTag() throws Exception
    {
        return data_.getUStringNull(offset_ + 88);
    }

    public void setMagic(Integer value) throws Exception
    {
        data_.setIntNull(offset_ + 96, value);
    }

    public Integer getMagic() throws Exception
    {
        return data_.getIntNull(offset_ + 96);
    }

    public void setSlippage(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 100, value);
    }

    public Double getSlippage() throws Exception
    {
        return data_.getDoubleNull(offset_ + 100);
    }

    public void setConditionalFlags(ConditionalOrderFlags value) throws Exception
    {
        if (value != null)
        {
            data_.setUIntNull(offset_ + 108, value.toUInt());
        }
        else
        {
            data_.setUIntNull(offset_ + 108, null);
        }
    }

    public ConditionalOrderFlags getConditionalFlags() throws Exception
    {
        Integer value = data_.getUIntNull(offset_ + 108);
        return (value != null) ? ConditionalOrderFlags.fromUInt(value) : null;
    }

    /**
     * Shared buffer and this group's start; all field offsets from 0 to 108 are relative to
     * offset_, and their spacing shows that string, double and date slots take 8 while integer
     * slots take 4.
     */
    MessageData data_;
    int offset_;
}

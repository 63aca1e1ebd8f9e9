/*
 * Gives typed access to one optional position record reached through a 4-byte slot at offset_,
 * which holds either 0 or the record's data offset. Each accessor resolves the slot through
 * getDataOffset and then uses the same field layout as AccountPosition, including the version
 * gates for Rebate (minor 11) and Created (minor 13). Call hasValue first, because accessors throw
 * on an empty slot. The gated accessors skip the slot lookup entirely on older messages.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class AccountPositionNull
{
    MessageData data_;
    int offset_;

    public AccountPositionNull(MessageData data, int offset)
    {
        data_   = data;
        offset_ = offset;
    }

    /**
     * A nonzero slot means a record is attached; this reads the slot directly and does not throw
     * when it is empty, unlike the accessors.
     */
    public boolean hasValue() throws Exception
    {
        return data_.getInt(offset_) != 0;
    }

    public void setSymbolId(String value) throws Exception
    {
        data_.setString(getDataOffset(), value);
    }

    public String getSymbolId() throws Exception
    {
        return data_.getString(getDataOffset());
    }

    /**
     * value must not be null, because toUInt is called on it directly.
     */
    public void setType(PosType value) throws Exception
    {
        data_.setUInt(getDataOffset() + 8, value.toUInt());
    }

    public PosType getType() throws Exception
    {
        return PosType.fromUInt(data_.getUInt(getDataOffset() + 8));
    }

    public void setQty(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 12, value);
    }

    public double getQty() throws Exception
    {
        return data_.getDouble(getDataOffset() + 12);
    }

    public void setPrice(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 20, value);
    }

    public double getPrice() throws Exception
    {
        return data_.getDouble(getDataOffset() + 20);
    }

    public void setMargin(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 28, value);
    }

    public Double getMargin() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 28);
    }

    public void setProfit(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 36, value);
    }

    public Double getProfit() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 36);
    }

    public void setSwap(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 44, value);
    }

    public double getSwap() throws Exception
    {
        return data_.getDouble(getDataOffset() + 44);
    }

    public void setCommission(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 52, value);
    }

    public double getCommission() throws Exception
    {
        return data_.getDouble(getDataOffset() + 52);
    }

    public void setModified(Date value) throws Exception
    {
        data_.setDateTimeNull(getDataOffset() + 60, value);
    }

    public Date getModified() throws Exception
    {
        return data_.getDateTimeNull(getDataOffset() + 60);
    }

    public void setBid(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 68, value);
    }

    public Double getBid() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 68);
    }

    public void setAsk(Double value) throws Exception
    {
        data_.setDoubleNull(getDataOffset() + 76, value);
    }

    public Double getAsk() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 76);
    }

    public void setPosId(String value) throws Exception
    {
        // PosId is an 8-byte string at 84 that ends where Rebate begins at 92.
        data_.setString(getDataOffset() + 84, value);
    }

    public String getPosId() throws Exception
    {
        return data_.getString(getDataOffset() + 84);
    }

    /**
     * Below minor version 11 this returns before calling getDataOffset, so even an empty slot does
     * not throw here.
     */
    public void setRebate(Double value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 11)
        {
            data_.setDoubleNull(getDataOffset() + 92, value);
        }
    }

    public Double getRebate() throws Exception
    {
        // The condition is evaluated first, so on older messages null comes back without the slot
        // being resolved.
        return data_.getProtocolMinorVersion() >= 11 ? data_.getDoubleNull(getDataOffset() + 92) : null;
    }

    public void setCreated(Date value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 13)
        {
            data_.setDateTimeNull(getDataOffset() + 100, value);
        }
    }

    public Date getCreated() throws Exception
    {
        // Same gate as Rebate, at minor 13: for a message at minor 12 this returns null even when
        // a record is attached.
        return data_.getProtocolMinorVersion() >= 13 ? data_.getDateTimeNull(getDataOffset() + 100) : null;
    }


    /**
     * Re-read on every access; a zero slot throws, so no field is ever read relative to the buffer
     * start.
     */
    int getDataOffset() throws Exception
    {
        int dataOffset = data_.getInt(offset_);
        if (dataOffset == 0)
            throw new Exception("Group is not allocated");
        return dataOffset;
    }
}

/*
 * Typed view over one position record stored inline at offset_ in a MessageData buffer, where each
 * accessor reads or writes a field at a fixed distance from that start. The record is 108 bytes,
 * the element size AccountPositionArray uses. Rebate and Created exist only from minor protocol
 * versions 11 and 13. On older messages their setters do nothing and their getters return null, so
 * callers need no version checks of their own.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class AccountPosition
{
    MessageData data_;
    int offset_;

    public AccountPosition(MessageData data, int offset)
    {
        data_   = data;
        offset_ = offset;
    }

    /**
     * SymbolId takes 8 bytes at 0, since Type starts at 8; Type is a 4-byte code, which puts Qty
     * at 12.
     */
    public void setSymbolId(String value) throws Exception
    {
        data_.setString(offset_, value);
    }

    public String getSymbolId() throws Exception
    {
        return data_.getString(offset_);
    }

    /**
     * value must not be null, because toUInt is called on it.
     */
    public void setType(PosType value) throws Exception
    {
        data_.setUInt(offset_ + 8, value.toUInt());
    }

    public PosType getType() throws Exception
    {
        return PosType.fromUInt(data_.getUInt(offset_ + 8));
    }

    public void setQty(double value) throws Exception
    {
        data_.setDouble(offset_ + 12, value);
    }

    public double getQty() throws Exception
    {
        return data_.getDouble(offset_ + 12);
    }

    public void setPrice(double value) throws Exception
    {
        data_.setDouble(offset_ + 20, value);
    }

    public double getPrice() throws Exception
    {
        return data_.getDouble(offset_ + 20);
    }

    public void setMargin(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 28, value);
    }

    public Double getMargin() throws Exception
    {
        return data_.getDoubleNull(offset_ + 28);
    }

    public void setProfit(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 36, value);
    }

    public Double getProfit() throws Exception
    {
        return data_.getDoubleNull(offset_ + 36);
    }

    public void setSwap(double value) throws Exception
    {
        data_.setDouble(offset_ + 44, value);
    }

    public double getSwap() throws Exception
    {
        return data_.getDouble(offset_ + 44);
    }

    public void setCommission(double value) throws Exception
    {
        data_.setDouble(offset_ + 52, value);
    }

    public double getCommission() throws Exception
    {
        return data_.getDouble(offset_ + 52);
    }

    public void setModified(Date value) throws Exception
    {
        data_.setDateTimeNull(offset_ + 60, value);
    }

    public Date getModified() throws Exception
    {
        return data_.getDateTimeNull(offset_ + 60);
    }

    public void setBid(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 68, value);
    }

    public Double getBid() throws Exception
    {
        return data_.getDoubleNull(offset_ + 68);
    }

    public void setAsk(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 76, value);
    }

    public Double getAsk() throws Exception
    {
        return data_.getDoubleNull(offset_ + 76);
    }

    public void setPosId(String value) throws Exception
    {
        data_.setString(offset_ + 84, value);
    }

    public String getPosId() throws Exception
    {
        return data_.getString(offset_ + 84);
    }

    /**
     * The version is checked on every call, against the message rather than the view; a message at
     * minor version 12 stores Rebate at 92, while setCreated skips its write.
     */
    public void setRebate(Double value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 11)
        {
            data_.setDoubleNull(offset_ + 92, value);
        }
    }

    public Double getRebate() throws Exception
    {
        // On a message older than minor version 11 this returns null, which cannot be told apart
        // from a stored null.
        return data_.getProtocolMinorVersion() >= 11 ? data_.getDoubleNull(offset_ + 92) : null;
    }

    public void setCreated(Date value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 13)
        {
            data_.setDateTimeNull(offset_ + 100, value);
        }
    }

    /**
     * Created at 100 plus 8 bytes gives the 108-byte record size.
     */
    public Date getCreated() throws Exception
    {
        return data_.getProtocolMinorVersion() >= 13 ? data_.getDateTimeNull(offset_ + 100) : null;
    }
}

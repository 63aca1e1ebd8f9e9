/*
 * Reads and writes one position record in a MessageData buffer, each accessor using a fixed
 * distance from the base offset. Strings sit at 0, 8, 44 and 60, the type is an unsigned int at
 * 16, and doubles run from 20 to 76, followed by an id at 84 and a modification time at 92. Those
 * last two exist only when the message's minor protocol version is 6 or higher; below that, their
 * setters drop the value and their getters return 0 or null. PositionArray steps through these
 * records 100 bytes apart.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class Position {
    MessageData data_;
    int offset_;

    public Position(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    public void setSymbolId(String value) throws Exception {
        data_.setString(offset_, value);
    }

    public String getSymbolId() throws Exception {
        return data_.getString(offset_);
    }

    /**
     * The currency id is the one nullable string here, written and read through the Null variants;
     * the other string fields use setString and getString.
     */
    public void setCurrencyId(String value) throws Exception {
        data_.setStringNull(offset_ + 8, value);
    }

    public String getCurrencyId() throws Exception {
        return data_.getStringNull(offset_ + 8);
    }

    public void setType(PosType value) throws Exception {
        // A null value throws NullPointerException at toUInt, and getType throws if the stored
        // number is neither 0 nor 1.
        data_.setUInt(offset_ + 16, value.toUInt());
    }

    public PosType getType() throws Exception {
        return PosType.fromUInt(data_.getUInt(offset_ + 16));
    }

    public void setQty(double value) throws Exception {
        data_.setDouble(offset_ + 20, value);
    }

    public double getQty() throws Exception {
        return data_.getDouble(offset_ + 20);
    }

    public void setPrice(double value) throws Exception {
        data_.setDouble(offset_ + 28, value);
    }

    public double getPrice() throws Exception {
        return data_.getDouble(offset_ + 28);
    }

    public void setSettltPrice(double value) throws Exception {
        data_.setDouble(offset_ + 36, value);
    }

    public double getSettltPrice() throws Exception {
        return data_.getDouble(offset_ + 36);
    }

    public void setCommissionCurrencyId(String value) throws Exception {
        data_.setString(offset_ + 44, value);
    }

    public String getCommissionCurrencyId() throws Exception {
        return data_.getString(offset_ + 44);
    }

    public void setCommission(double value) throws Exception {
        data_.setDouble(offset_ + 52, value);
    }

    public double getCommission() throws Exception {
        return data_.getDouble(offset_ + 52);
    }

    public void setAgentCommissionCurrencyId(String value) throws Exception {
        data_.setString(offset_ + 60, value);
    }

    public String getAgentCommissionCurrencyId() throws Exception {
        return data_.getString(offset_ + 60);
    }

    public void setAgentCommission(double value) throws Exception {
        data_.setDouble(offset_ + 68, value);
    }

    public double getAgentCommission() throws Exception {
        return data_.getDouble(offset_ + 68);
    }

    public void setSwap(double value) throws Exception {
        data_.setDouble(offset_ + 76, value);
    }

    public double getSwap() throws Exception {
        return data_.getDouble(offset_ + 76);
    }

    public void setId(long value) throws Exception {
        // Example: on a message with minor version 5, setId(42) writes nothing and getId returns
        // 0, so a returned 0 does not show whether an id was stored.
        if (data_.getProtocolMinorVersion() < 6)
            return;

        data_.setLong(offset_ + 84, value);
    }

    public long getId() throws Exception {
        return data_.getProtocolMinorVersion() < 6 ?
            0 : data_.getLong(offset_ + 84);
    }

    public void setModified(Date value) throws Exception {
        if (data_.getProtocolMinorVersion() < 6)
            return;

        data_.setDateTimeNull(offset_ + 92, value);
    }

    public Date getModified() throws Exception {
        return data_.getProtocolMinorVersion() < 6 ?
            null : data_.getDateTimeNull(offset_ + 92);
    }
}

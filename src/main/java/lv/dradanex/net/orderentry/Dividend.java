/*
 * Reads and writes one dividend record in place inside a MessageData buffer, each field at a fixed
 * distance from offset_: id 0, time 8, gross rate 16, symbol 24, fee 32, currency 40, applied flag
 * 48. The last three fields are gated on the buffer's minor version (12, 45 and 47). Below that
 * version, setters skip the write and getters return null.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class Dividend {
    MessageData data_;
    int offset_;

    public Dividend(final MessageData data, final int offset) {
        data_ = data;
        offset_ = offset;
    }

    public void setId(final long value) throws Exception {
        data_.setLong(offset_, value);
    }

    public long getId() throws Exception {
        return data_.getLong(offset_);
    }

    public void setTime(final Date value) throws Exception {
        data_.setDateTime(offset_ + 8, value);
    }

    public Date getTime() throws Exception {
        return data_.getDateTime(offset_ + 8);
    }

    public void setGrossRate(final double value) throws Exception {
        data_.setDouble(offset_ + 16, value);
    }

    public double getGrossRate() throws Exception {
        return data_.getDouble(offset_ + 16);
    }

    public void setSymbol(final String value) throws Exception {
        data_.setString(offset_ + 24, value);
    }

    public String getSymbol() throws Exception {
        return data_.getString(offset_ + 24);
    }

    /**
     * A null fee is handed to setDoubleNull as is rather than skipping the field.
     */
    public void setFee(final Double value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 12)
            data_.setDoubleNull(offset_ + 32, value);
    }

    /**
     * On a buffer below minor 12 this returns null, the same result as a stored null fee, so
     * callers cannot tell the two cases apart.
     */
    public Double getFee() throws Exception {
        if (data_.getProtocolMinorVersion() >= 12)
            return data_.getDoubleNull(offset_ + 32);
        return null;
    }

    public void setCurrency(final String value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 45)
            data_.setString(offset_ + 40, value);
    }

    public String getCurrency() throws Exception {
        if (data_.getProtocolMinorVersion() >= 45)
            return data_.getString(offset_ + 40);
        return null;
    }

    public void setIsApplied(final Boolean value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 47)
            data_.setBoolNull(offset_ + 48, value);
    }

    public Boolean getIsApplied() throws Exception {
        if (data_.getProtocolMinorVersion() >= 47)
            return data_.getBoolNull(offset_ + 48);
        return null;
    }
}

/*
 * Optional dividend record reached through an int slot at offset_: 0 means no group is allocated,
 * and any other value is the group's offset in the buffer. Every field accessor resolves the slot
 * through getDataOffset, then uses Dividend's layout and version gates. Reading or writing a field
 * of an unallocated group therefore throws.
 */
package lv.dradanex.net.orderentry;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class DividendNull {
    MessageData data_;
    int offset_;

    public DividendNull(final MessageData data, final int offset) {
        data_ = data;
        offset_ = offset;
    }

    /**
     * Call this before any field access; it is true once the slot holds a nonzero offset.
     */
    public boolean hasValue() throws Exception {
        final int groupOffset = data_.getInt(offset_);
        return groupOffset != 0;
    }

    public void setId(final long value) throws Exception {
        data_.setLong(getDataOffset(), value);
    }

    public long getId() throws Exception {
        return data_.getLong(getDataOffset());
    }

    public void setTime(final Date value) throws Exception {
        data_.setDateTime(getDataOffset() + 8, value);
    }

    public Date getTime() throws Exception {
        return data_.getDateTime(getDataOffset() + 8);
    }

    public void setGrossRate(final double value) throws Exception {
        data_.setDouble(getDataOffset() + 16, value);
    }

    public double getGrossRate() throws Exception {
        return data_.getDouble(getDataOffset() + 16);
    }

    public void setSymbol(final String value) throws Exception {
        data_.setString(getDataOffset() + 24, value);
    }

    public String getSymbol() throws Exception {
        return data_.getString(getDataOffset() + 24);
    }

    /**
     * The version check runs before getDataOffset, so below minor 12 this skips silently even when
     * the group is unallocated.
     */
    public void setFee(final Double value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 12)
            data_.setDoubleNull(getDataOffset() + 32, value);
    }

    /**
     * Same order of checks: below minor 12 this returns null without reading the slot at all.
     */
    public Double getFee() throws Exception {
        if (data_.getProtocolMinorVersion() >= 12)
            return data_.getDoubleNull(getDataOffset() + 32);
        return null;
    }

    public void setCurrency(final String value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 45)
            data_.setString(getDataOffset() + 40, value);
    }

    public String getCurrency() throws Exception {
        if (data_.getProtocolMinorVersion() >= 45)
            return data_.getString(getDataOffset() + 40);
        return null;
    }

    public void setIsApplied(final Boolean value) throws Exception {
        if (data_.getProtocolMinorVersion() >= 47)
            data_.setBoolNull(getDataOffset() + 48, value);
    }

    public Boolean getIsApplied() throws Exception {
        if (data_.getProtocolMinorVersion() >= 47)
            return data_.getBoolNull(getDataOffset() + 48);
        return null;
    }

    /**
     * Example: a slot holding 120 puts the fee at 152 and the applied flag at 168; a slot holding
     * 0 throws here.
     */
    int getDataOffset() throws Exception {
        final int groupOffset = data_.getInt(offset_);
        if(groupOffset == 0)
            throw new Exception("Group is not allocated");
        return groupOffset;
    }
}

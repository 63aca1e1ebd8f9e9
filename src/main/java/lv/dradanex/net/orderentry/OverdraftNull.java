/*
 * Reads and writes an optional overdraft group through a 4-byte int slot in a MessageData buffer.
 * A 0 in the slot means no group, and any other value is taken as the offset where the group's
 * fields start. Every field accessor goes through getDataOffset, so they all throw while the slot
 * holds 0.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class OverdraftNull {
    MessageData data_;
    int offset_;

    public OverdraftNull(MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    public boolean hasValue() throws Exception {
        return data_.getInt(offset_) != 0;
    }

    public void setCurrencyId(String value) throws Exception {
        data_.setString(getDataOffset(), value);
    }

    public String getCurrencyId() throws Exception {
        return data_.getString(getDataOffset());
    }

    public void setMaxAmount(double value) throws Exception {
        data_.setDouble(getDataOffset() + 8, value);
    }

    public double getMaxAmount() throws Exception {
        return data_.getDouble(getDataOffset() + 8);
    }

    public void setUsedAmount(double value) throws Exception {
        data_.setDouble(getDataOffset() + 16, value);
    }

    public double getUsedAmount() throws Exception {
        return data_.getDouble(getDataOffset() + 16);
    }

    /**
     * Example: a slot holding 120 makes getMaxAmount read the double at 128, while a slot holding
     * 0 throws here.
     */
    int getDataOffset() throws Exception {
        int offset = data_.getInt(offset_);
        if (offset == 0)
            throw new Exception("Group is not allocated");
        return offset;
    }
}

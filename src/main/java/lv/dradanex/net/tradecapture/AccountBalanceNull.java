/*
 * Gives the AccountBalance fields through a 4-byte pointer slot at offset_, where 0 means no group
 * is allocated. Each accessor resolves the slot through getDataOffset, which throws when it is
 * still 0, so callers check hasValue first or allocate with Account.newBalance or
 * AccountBalanceNullArray.newItem.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountBalanceNull
{
    MessageData data_;
    int offset_;

    public AccountBalanceNull(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    public boolean hasValue() throws Exception
    {
        // Only tests the slot, so it is safe to call whether or not a group exists.
        return (data_.getInt(offset_ + 0) != 0);
    }

    public void setCurrencyId(String value) throws Exception
    {
        data_.setString(getDataOffset() + 0, value);
    }

    public String getCurrencyId() throws Exception
    {
        return data_.getString(getDataOffset() + 0);
    }

    public void setTotal(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 8, value);
    }

    public double getTotal() throws Exception
    {
        return data_.getDouble(getDataOffset() + 8);
    }

    int getDataOffset() throws Exception
    {
        // Resolved on every call rather than cached, so a view made before allocation works once
        // the group exists.
        int offset = data_.getInt(offset_);
        if (offset == 0)
            throw new Exception("Group is not allocated");

        return offset;
    }
}

/*
 * Gives typed access to a 16-byte balance record in a shared MessageData buffer: a currency id
 * string slot at bytes 0 to 7 and a double total at 8 to 15.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountBalance
{
    MessageData data_;
    /**
     * Absolute start of the record, either from Account.newBalance or from an array element.
     */
    int offset_;

    public AccountBalance(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    public void setCurrencyId(String value) throws Exception
    {
        data_.setString(offset_ + 0, value);
    }

    public String getCurrencyId() throws Exception
    {
        return data_.getString(offset_ + 0);
    }

    public void setTotal(double value) throws Exception
    {
        data_.setDouble(offset_ + 8, value);
    }

    public double getTotal() throws Exception
    {
        return data_.getDouble(offset_ + 8);
    }
}

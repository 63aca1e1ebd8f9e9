/*
 * Gives typed get and set access to one account record at a fixed base offset inside a shared
 * MessageData buffer. The object holds no field values of its own, so every call reads or writes
 * the buffer directly. Core fields fill bytes 0 to 83 relative to offset_, a balance group slot
 * sits at 84, nullable conversion rates fill 100 to 131, and array headers sit at 132 and 140.
 * Fields from 148 to 213 exist only when the buffer's protocol minor version is high enough.
 * Nested balance, position, asset and order views are built over the same buffer, so writes
 * through them land in this record's message.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class Account
{
    /**
     * Buffer shared with the enclosing message; the same reference is handed to every nested view
     * this class creates.
     */
    MessageData data_;
    /**
     * Absolute position of this record's first byte, and every accessor adds a constant to it. For
     * example, with offset_ 1000, equity is read from byte 1044.
     */
    int offset_;

    public Account(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    public void setId(long value) throws Exception
    {
        // The id is an 8-byte long covering bytes 0 to 7, which is why type starts at 8.
        data_.setLong(offset_ + 0, value);
    }

    public long getId() throws Exception
    {
        return data_.getLong(offset_ + 0);
    }

    public void setType(AccountType value) throws Exception
    {
        // Stored as an unsigned int through toUInt, and getType maps it back with fromUInt.
        data_.setUInt(offset_ + 8, value.toUInt());
    }

    public AccountType getType() throws Exception
    {
        return AccountType.fromUInt(data_.getUInt(offset_ + 8));
    }

    public void setTransactTime(Date value) throws Exception
    {
        // The transact time takes bytes 12 to 19, so flags follow at 20.
        data_.setDateTime(offset_ + 12, value);
    }

    public Date getTransactTime() throws Exception
    {
        return data_.getDateTime(offset_ + 12);
    }

    public void setFlags(AccountFlags value) throws Exception
    {
        data_.setUInt(offset_ + 20, value.toUInt());
    }

    public AccountFlags getFlags() throws Exception
    {
        return AccountFlags.fromUInt(data_.getUInt(offset_ + 20));
    }

    public void setLeverage(int value) throws Exception
    {
        // Leverage is a 4-byte int at 24 to 27; the doubles that follow start at 28.
        data_.setInt(offset_ + 24, value);
    }

    public int getLeverage() throws Exception
    {
        return data_.getInt(offset_ + 24);
    }

    public void setMargin(double value) throws Exception
    {
        // Margin through agent commission are consecutive 8-byte doubles at 28, 36, 44, 52, 60, 68
        // and 76, ending at byte 83.
        data_.setDouble(offset_ + 28, value);
    }

    public double getMargin() throws Exception
    {
        return data_.getDouble(offset_ + 28);
    }

    public void setMarginLevel(double value) throws Exception
    {
        data_.setDouble(offset_ + 36, value);
    }

    public double getMarginLevel() throws Exception
    {
        return data_.getDouble(offset_ + 36);
    }

    public void setEquity(double value) throws Exception
    {
        data_.setDouble(offset_ + 44, value);
    }

    public double getEquity() throws Exception
    {
        return data_.getDouble(offset_ + 44);
    }

    public void setProfit(double value) throws Exception
    {
        data_.setDouble(offset_ + 52, value);
    }

    public double getProfit() throws Exception
    {
        return data_.getDouble(offset_ + 52);
    }

    public void setSwap(double value) throws Exception
    {
        data_.setDouble(offset_ + 60, value);
    }

    public double getSwap() throws Exception
    {
        return data_.getDouble(offset_ + 60);
    }

    public void setCommission(double value) throws Exception
    {
        data_.setDouble(offset_ + 68, value);
    }

    public double getCommission() throws Exception
    {
        return data_.getDouble(offset_ + 68);
    }

    public void setAgentCommission(double value) throws Exception
    {
        data_.setDouble(offset_ + 76, value);
    }

    public double getAgentCommission() throws Exception
    {
        return data_.getDouble(offset_ + 76);
    }

    public AccountBalance newBalance() throws Exception
    {
        // Allocates a 16-byte group, the size of AccountBalance (an 8-byte string slot plus an
        // 8-byte double). newGroup is given the slot at offset_ + 84, which balance() later reads
        // as its pointer, and the returned view writes at the offset newGroup reports.
        int offset = data_.newGroup(offset_ + 84, 16);
        return new AccountBalance(data_, offset);
    }

    public AccountBalanceNull balance() throws Exception
    {
        // Nullable view over the same slot. Its field accessors throw "Group is not allocated"
        // until newBalance has run, so check hasValue first.
        return new AccountBalanceNull(data_, offset_ + 84);
    }

    public void setBalanceCurrencyToUsdConversionRate(Double value) throws Exception
    {
        // The four USD conversion rates are nullable 8-byte doubles at 100, 108, 116 and 124, and
        // null passes straight through setDoubleNull and getDoubleNull.
        data_.setDoubleNull(offset_ + 100, value);
    }

    public Double getBalanceCurrencyToUsdConversionRate() throws Exception
    {
        return data_.getDoubleNull(offset_ + 100);
    }

    public void setUsdToBalanceCurrencyConversionRate(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 108, value);
    }

    public Double getUsdToBalanceCurrencyConversionRate() throws Exception
    {
        return data_.getDoubleNull(offset_ + 108);
    }

    public void setProfitCurrencyToUsdConversionRate(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 116, value);
    }

    public Double getProfitCurrencyToUsdConversionRate() throws Exception
    {
        return data_.getDoubleNull(offset_ + 116);
    }

    public void setUsdToProfitCurrencyConversionRate(Double value) throws Exception
    {
        data_.setDoubleNull(offset_ + 124, value);
    }

    public Double getUsdToProfitCurrencyConversionRate() throws Exception
    {
        return data_.getDoubleNull(offset_ + 124);
    }

    public AccountPositionArray positions() throws Exception
    {
        // The positions header is at 132 and assets at 140. Both views use the two-argument
        // constructor, so they carry no version gate of their own.
        return new AccountPositionArray(data_, offset_ + 132);
    }

    public AccountAssetArray assets() throws Exception
    {
        return new AccountAssetArray(data_, offset_ + 140);
    }

    public void setBalanceCurrencyToReportConversionRate(Double value) throws Exception
    {
        // Below minor version 3, this setter does nothing and the getter returns null without
        // touching bytes 148 to 179. For example, on a minor-2 buffer a stored rate silently
        // disappears.
        if (data_.getProtocolMinorVersion() >= 3)
            data_.setDoubleNull(offset_ + 148, value);
    }

    public Double getBalanceCurrencyToReportConversionRate() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(offset_ + 148) : null);
    }

    public void setReportToBalanceCurrencyConversionRate(Double value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 3)
            data_.setDoubleNull(offset_ + 156, value);
    }

    public Double getReportToBalanceCurrencyConversionRate() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(offset_ + 156) : null);
    }

    public void setProfitCurrencyToReportConversionRate(Double value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 3)
            data_.setDoubleNull(offset_ + 164, value);
    }

    public Double getProfitCurrencyToReportConversionRate() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(offset_ + 164) : null);
    }

    public void setReportToProfitCurrencyConversionRate(Double value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 3)
            data_.setDoubleNull(offset_ + 172, value);
    }

    public Double getReportToProfitCurrencyConversionRate() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(offset_ + 172) : null);
    }

    public void setReportCurrency(String value) throws Exception
    {
        // The report currency needs minor version 4 and uses the string slot at 180 to 187.
        if (data_.getProtocolMinorVersion() >= 4)
            data_.setStringNull(offset_ + 180, value);
    }

    public String getReportCurrency() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 4 ? data_.getStringNull(offset_ + 180) : null);
    }

    public void setTokenCommissionCurrency(String value) throws Exception
    {
        // The token commission fields need minor version 5: currency at 188, discount at 196 and
        // the enabled flag at 204.
        if (data_.getProtocolMinorVersion() >= 5)
            data_.setStringNull(offset_ + 188, value);
    }

    public String getTokenCommissionCurrency() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 5 ? data_.getStringNull(offset_ + 188) : null);
    }

    public void setTokenCommissionCurrencyDiscount(Double value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 5)
            data_.setDoubleNull(offset_ + 196, value);
    }

    public Double getTokenCommissionCurrencyDiscount() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 5 ? data_.getDoubleNull(offset_ + 196) : null);
    }

    public void setTokenCommissionEnabled(boolean value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 5)
            data_.setBool(offset_ + 204, value);
    }

    public boolean getTokenCommissionEnabled() throws Exception
    {
        // The && short-circuits, so below minor version 5 byte 204 is never read and false comes
        // back. The flag is one byte, which is why rebate starts at 205 rather than on an 8-byte
        // boundary.
        return (data_.getProtocolMinorVersion() >= 5 && data_.getBool(offset_ + 204));
    }

    public void setRebate(Double value) throws Exception
    {
        // Rebate needs minor version 14 and occupies bytes 205 to 212.
        if (data_.getProtocolMinorVersion() >= 14)
            data_.setDoubleNull(offset_ + 205, value);
    }

    public Double getRebate() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 14 ? data_.getDoubleNull(offset_ + 205) : null);
    }

    public AccountOrderArray orders() throws Exception
    {
        // The orders header is at 213, the last 8 bytes of the 221-byte record that AccountArray
        // sizes its elements by.
        if (data_.getProtocolMinorVersion() >= 17)
            return new AccountOrderArray(data_, offset_ + 213);
        else
            // below minor version 17 the array is bound to protocol 8.17 and reads as unavailable
            return new AccountOrderArray(data_, offset_ + 213, 8, 17);
    }
}

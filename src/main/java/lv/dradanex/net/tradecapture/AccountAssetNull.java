/*
 * Gives the same asset fields as AccountAsset but through one level of indirection. The int at
 * offset_ holds the buffer position of a separately allocated 56-byte group, and 0 means no group.
 * Every field accessor resolves that pointer through getDataOffset on each call, so the view
 * follows the slot even if it is allocated after the view was made.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountAssetNull
{
    MessageData data_;
    int offset_;

    public AccountAssetNull(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    public boolean hasValue() throws Exception
    {
        // True once the pointer slot holds a non-zero offset, as it does after
        // AccountAssetNullArray.newItem allocates a group there.
        return (data_.getInt(offset_ + 0) != 0);
    }

    public void setCurrencyId(String value) throws Exception
    {
        // Throws "Group is not allocated" before writing anything if the slot is still 0.
        data_.setString(getDataOffset() + 0, value);
    }

    public String getCurrencyId() throws Exception
    {
        return data_.getString(getDataOffset() + 0);
    }

    public void setLocked(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 8, value);
    }

    public double getLocked() throws Exception
    {
        return data_.getDouble(getDataOffset() + 8);
    }

    public void setTotal(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 16, value);
    }

    public double getTotal() throws Exception
    {
        return data_.getDouble(getDataOffset() + 16);
    }

    public void setSrcAssetToUsdConversionRate(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 24, value);
    }

    public double getSrcAssetToUsdConversionRate() throws Exception
    {
        return data_.getDouble(getDataOffset() + 24);
    }

    public void setUsdToSrcAssetConversionRate(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 32, value);
    }

    public double getUsdToSrcAssetConversionRate() throws Exception
    {
        return data_.getDouble(getDataOffset() + 32);
    }

    public void setSrcAssetToReportConversionRate(Double value) throws Exception
    {
        // The version check runs before getDataOffset, so on buffers below minor version 3 the
        // getter returns null and the setter does nothing even when no group exists.
        if (data_.getProtocolMinorVersion() >= 3)
            data_.setDoubleNull(getDataOffset() + 40, value);
    }

    public Double getSrcAssetToReportConversionRate() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 40) : null);
    }

    public void setReportToSrcAssetConversionRate(Double value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 3)
            data_.setDoubleNull(getDataOffset() + 48, value);
    }

    public Double getReportToSrcAssetConversionRate() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(getDataOffset() + 48) : null);
    }

    int getDataOffset() throws Exception
    {
        // The slot holds the absolute offset of the group. Zero is reserved to mean absent, so a
        // real group never starts at byte 0.
        int offset = data_.getInt(offset_);
        if (offset == 0)
            throw new Exception("Group is not allocated");

        return offset;
    }
}

/*
 * Gives typed access to one 56-byte asset record at a fixed offset in a shared MessageData buffer,
 * reading and writing the bytes directly with nothing cached. The currency id string slot takes
 * bytes 0 to 7. Locked, total and the two USD rates are plain doubles at 8, 16, 24 and 32, and two
 * nullable report-currency rates at 40 and 48 exist only from protocol minor version 3.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountAsset
{
    MessageData data_;
    /**
     * Absolute start of this asset inside the buffer. Elements come from AccountAssetArray.item,
     * which supplies the per-index offset.
     */
    int offset_;

    public AccountAsset(MessageData data, int offset)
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

    public void setLocked(double value) throws Exception
    {
        data_.setDouble(offset_ + 8, value);
    }

    public double getLocked() throws Exception
    {
        return data_.getDouble(offset_ + 8);
    }

    public void setTotal(double value) throws Exception
    {
        data_.setDouble(offset_ + 16, value);
    }

    public double getTotal() throws Exception
    {
        return data_.getDouble(offset_ + 16);
    }

    public void setSrcAssetToUsdConversionRate(double value) throws Exception
    {
        // The USD rates are plain doubles with no null form, unlike the report rates below.
        data_.setDouble(offset_ + 24, value);
    }

    public double getSrcAssetToUsdConversionRate() throws Exception
    {
        return data_.getDouble(offset_ + 24);
    }

    public void setUsdToSrcAssetConversionRate(double value) throws Exception
    {
        data_.setDouble(offset_ + 32, value);
    }

    public double getUsdToSrcAssetConversionRate() throws Exception
    {
        return data_.getDouble(offset_ + 32);
    }

    public void setSrcAssetToReportConversionRate(Double value) throws Exception
    {
        // Below minor version 3, the setter silently drops the value and the getter returns null.
        if (data_.getProtocolMinorVersion() >= 3)
            data_.setDoubleNull(offset_ + 40, value);
    }

    public Double getSrcAssetToReportConversionRate() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(offset_ + 40) : null);
    }

    public void setReportToSrcAssetConversionRate(Double value) throws Exception
    {
        if (data_.getProtocolMinorVersion() >= 3)
            data_.setDoubleNull(offset_ + 48, value);
    }

    public Double getReportToSrcAssetConversionRate() throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 3 ? data_.getDoubleNull(offset_ + 48) : null);
    }
}

/*
 * Reads and writes a fixed 32-byte asset record placed directly at offset_ in a MessageData
 * buffer: a currency-id string at 0, a nullable Move at 8, and Locked and Total as plain doubles
 * at 16 and 24. Unlike AssetNull, it follows no offset slot, so it works as soon as offset_ points
 * at record bytes.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public  class Asset {
     MessageData data_;
    int offset_;

    public Asset(MessageData data, int offset)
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

    public void setMove(Double value) throws Exception
    {
        // Move is the only nullable number in the record; Locked and Total always hold a double.
        data_.setDoubleNull(offset_ + 8, value);
    }

    public Double getMove() throws Exception
    {
        return data_.getDoubleNull(offset_ + 8);
    }

    public void setLocked(double value) throws Exception
    {
        data_.setDouble(offset_ + 16, value);
    }

    public double getLocked() throws Exception
    {
        // Returns a primitive, so an unset field reads as whatever bytes the buffer holds at that
        // position rather than null.
        return data_.getDouble(offset_ + 16);
    }

    public void setTotal(double value) throws Exception
    {
        data_.setDouble(offset_ + 24, value);
    }

    public double getTotal() throws Exception
    {
        return data_.getDouble(offset_ + 24);
    }
}

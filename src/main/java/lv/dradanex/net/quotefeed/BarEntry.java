/*
 * View of one bar record at offset_ in a message buffer: a BarParameters block at the start,
 * followed by nullable open, high, low, time and volume fields. Nothing is held locally; every
 * getter and setter reads or writes the shared data_ buffer directly. Several views over one
 * buffer therefore see each other's changes.
 */
package lv.dradanex.net.quotefeed;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class BarEntry
{
    MessageData data_;
    int offset_;

    public BarEntry(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    public BarParameters params()
        throws Exception
    {
        // Parameters occupy bytes 0 to 11 of the record, matching the 12-byte item size that
        // BarParametersArray uses.
        return new BarParameters(data_, /* dataOffset */ offset_);
    }

    public void setOpen(Double value)
        throws Exception
    {
        // Fields follow in 8-byte slots: open at 12, high at 20, low at 28, time at 36 and volume
        // at 44, so the record ends at 52.
        data_.setDoubleNull(/* dataOffset */ offset_ + 12, value);
    }

    public Double getOpen()
        throws Exception
    {
        return data_.getDoubleNull(/* dataOffset */ offset_ + 12);
    }

    public void setHigh(Double value)
        throws Exception
    {
        data_.setDoubleNull(/* dataOffset */ offset_ + 20, value);
    }

    public Double getHigh()
        throws Exception
    {
        return data_.getDoubleNull(/* dataOffset */ offset_ + 20);
    }

    public void setLow(Double value)
        throws Exception
    {
        data_.setDoubleNull(/* dataOffset */ offset_ + 28, value);
    }

    public Double getLow()
        throws Exception
    {
        return data_.getDoubleNull(/* dataOffset */ offset_ + 28);
    }

    public void setTime(Date value)
        throws Exception
    {
        data_.setDateTimeNull(/* dataOffset */ offset_ + 36, value);
    }

    public Date getTime()
        throws Exception
    {
        return data_.getDateTimeNull(/* dataOffset */ offset_ + 36);
    }

    public void setVolume(Double value)
        throws Exception
    {
        // Volume exists only from minor protocol version 27; on older buffers the write is dropped
        // silently and getVolume returns null.
        if (data_.getProtocolMinorVersion() >= 27) {
            data_.setDoubleNull(/* dataOffset */ offset_ + 44, value);
        }
    }

    public Double getVolume()
        throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 27) ? data_.getDoubleNull(/* dataOffset */ offset_ + 44) : null;
    }
}

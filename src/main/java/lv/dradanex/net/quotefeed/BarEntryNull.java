/*
 * Optional bar record reached through a 4-byte pointer at offset_. The int stored there is the
 * record's data offset, and 0 means no record has been allocated. Each accessor reads that pointer
 * afresh through getDataOffset, then uses the same layout as BarEntry. A record allocated after
 * this view was made is therefore seen without rebuilding the view.
 */
package lv.dradanex.net.quotefeed;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class BarEntryNull
{
    MessageData data_;
    int offset_;

    public BarEntryNull(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    public boolean hasValue()
        throws Exception
    {
        // Call this before the accessors, since they throw when the pointer is still 0.
        return (data_.getInt(offset_) != 0);
    }

    public BarParameters params()
        throws Exception
    {
        return new BarParameters(data_, /* dataOffset */ getDataOffset());
    }

    public void setOpen(Double value)
        throws Exception
    {
        data_.setDoubleNull(/* dataOffset */ getDataOffset() + 12, value);
    }

    public Double getOpen()
        throws Exception
    {
        return data_.getDoubleNull(/* dataOffset */ getDataOffset() + 12);
    }

    public void setHigh(Double value)
        throws Exception
    {
        data_.setDoubleNull(/* dataOffset */ getDataOffset() + 20, value);
    }

    public Double getHigh()
        throws Exception
    {
        return data_.getDoubleNull(/* dataOffset */ getDataOffset() + 20);
    }

    public void setLow(Double value)
        throws Exception
    {
        data_.setDoubleNull(/* dataOffset */ getDataOffset() + 28, value);
    }

    public Double getLow()
        throws Exception
    {
        return data_.getDoubleNull(/* dataOffset */ getDataOffset() + 28);
    }

    public void setTime(Date value)
        throws Exception
    {
        data_.setDateTimeNull(/* dataOffset */ getDataOffset() + 36, value);
    }

    public Date getTime()
        throws Exception
    {
        return data_.getDateTimeNull(/* dataOffset */ getDataOffset() + 36);
    }

    public void setVolume(Double value)
        throws Exception
    {
        // As in BarEntry, volume is only written from minor protocol version 27; earlier buffers
        // drop the write, and getVolume reports null.
        if (data_.getProtocolMinorVersion() >= 27) {
            data_.setDoubleNull(/* dataOffset */ getDataOffset() + 44, value);
        }
    }

    public Double getVolume()
        throws Exception
    {
        return (data_.getProtocolMinorVersion() >= 27) ? data_.getDoubleNull(/* dataOffset */ getDataOffset() + 44) : null;
    }

    /**
     * Resolves the pointer to the record's data offset. For example, a pointer holding 120 puts
     * open at 132 and volume at 164, while a pointer of 0 throws.
     */
    int getDataOffset()
        throws Exception
    {
        int offset = data_.getInt(offset_);
        if (offset == 0) {
            throw new Exception("Group is not allocated");
        }
        return offset;
    }
}

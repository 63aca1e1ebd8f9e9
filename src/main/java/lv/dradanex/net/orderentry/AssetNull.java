/*
 * Accesses an optional asset record through a 4-byte slot at offset_ that holds the record's start
 * position, with zero meaning not allocated. Each field accessor resolves the slot through
 * getDataOffset and throws if it is zero, and hasValue checks the slot without throwing. The field
 * layout is the same as Asset's.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public  class AssetNull {
     MessageData data_;
    int offset_;

    public AssetNull(MessageData data, int offset)
    {
        data_ = data;
        offset_ = offset;
    }

    public boolean hasValue() throws Exception
    {
        // Reads the slot directly, so unlike the accessors it is safe to call before the record
        // exists.
        return (data_.getInt(offset_) != 0);
    }

    public void setCurrencyId(String value) throws Exception
    {
        data_.setString(getDataOffset() + 0, value);
    }

    public String getCurrencyId() throws Exception
    {
        return data_.getString(getDataOffset() + 0);
    }

    public void setMove(Double value) throws Exception
    {
        // The field offsets match Asset (0, 8, 16, 24) but are added to the resolved start instead
        // of to offset_.
        data_.setDoubleNull(getDataOffset() + 8, value);
    }

    public Double getMove() throws Exception
    {
        return data_.getDoubleNull(getDataOffset() + 8);
    }

    public void setLocked(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 16, value);
    }

    public double getLocked() throws Exception
    {
        return data_.getDouble(getDataOffset() + 16);
    }

    public void setTotal(double value) throws Exception
    {
        data_.setDouble(getDataOffset() + 24, value);
    }

    public double getTotal() throws Exception
    {
        return data_.getDouble(getDataOffset() + 24);
    }

    int getDataOffset() throws Exception
    {
        // For example, a slot holding 0 throws "Group is not allocated", and a slot holding 500
        // puts Total at 524.
        int groupOffset = data_.getInt(offset_);
        if (groupOffset == 0)
            throw new Exception("Group is not allocated");
        return groupOffset;
    }
}

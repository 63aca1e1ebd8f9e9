/*
 * Views an optional bar reached through an int slot at a given offset in a MessageData buffer. A
 * slot of 0 means no bar; any other value is the offset of a 56-byte group laid out like Bar.
 * Every accessor resolves the slot again through getDataOffset, so it follows later changes to the
 * slot, and it throws while the slot is still 0.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class BarNull {

    MessageData data_;
    int offset_;

    public BarNull (MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    /**
     * This is the only member that reads the slot without throwing when it is 0, so check it
     * before calling an accessor.
     */
    public boolean hasValue () throws Exception {
        return data_.getInt (offset_) != 0;
    }

    public void setTime (java.util.Date value) throws Exception {
        data_.setDateTime (getDataOffset(), value);
    }
    
    public java.util.Date getTime () throws Exception {
        return data_.getDateTime (getDataOffset());
    }

    public void setOpen (double value) throws Exception {
        data_.setDouble (getDataOffset() + 8, value);
    }
    
    public double getOpen () throws Exception {
        return data_.getDouble (getDataOffset() + 8);
    }

    public void setHigh (double value) throws Exception {
        data_.setDouble (getDataOffset() + 16, value);
    }
    
    public double getHigh () throws Exception {
        return data_.getDouble (getDataOffset() + 16);
    }

    public void setLow (double value) throws Exception {
        data_.setDouble (getDataOffset() + 24, value);
    }
    
    public double getLow () throws Exception {
        return data_.getDouble (getDataOffset() + 24);
    }

    public void setClose (double value) throws Exception {
        data_.setDouble (getDataOffset() + 32, value);
    }
    
    public double getClose () throws Exception {
        return data_.getDouble (getDataOffset() + 32);
    }

    public void setVolume (double value) throws Exception {
        data_.setDouble (getDataOffset() + 40, value);
    }
    
    public double getVolume () throws Exception {
        return data_.getDouble (getDataOffset() + 40);
    }

    public void setSymbolId (String value) throws Exception {
        // As in Bar, the symbol id exists only from minor protocol version 7; below that the
        // setter does nothing and the getter returns null without resolving the slot.
        if (data_.getProtocolMinorVersion() >= 7)
            data_.setUString (getDataOffset() + 48, value);
    }
    
    public String getSymbolId () throws Exception {
        if (data_.getProtocolMinorVersion() >= 7)
            return data_.getUString (getDataOffset() + 48);
        else
            return null;
    }

    int getDataOffset() throws Exception{
        int dataOffset;
        dataOffset = data_.getInt (offset_);
        // A zero slot is reported as an exception instead of being used as an address.
        if (dataOffset == 0)
            throw new Exception ("Group is not allocated");
        return dataOffset;
    }
}

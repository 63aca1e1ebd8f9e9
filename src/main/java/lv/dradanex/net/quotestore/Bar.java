/*
 * Views one bar record starting at a given offset inside a MessageData buffer and keeps no data of
 * its own. Every setter writes straight into the shared buffer and every getter reads from it. The
 * record is 56 bytes: an 8-byte time, then open, high, low, close and volume as doubles at offsets
 * 8 through 40, then a symbol id at 48.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class Bar {

    MessageData data_;
    int offset_;

    public Bar (MessageData data, int offset) {
        data_ = data;
        offset_ = offset;
    }

    public void setTime (java.util.Date value) throws Exception {
        data_.setDateTime (offset_, value);
    }
    
    public java.util.Date getTime () throws Exception {
        return data_.getDateTime (offset_);
    }

    public void setOpen (double value) throws Exception {
        data_.setDouble (offset_ + 8, value);
    }
    
    public double getOpen () throws Exception {
        return data_.getDouble (offset_ + 8);
    }

    public void setHigh (double value) throws Exception {
        data_.setDouble (offset_ + 16, value);
    }
    
    public double getHigh () throws Exception {
        return data_.getDouble (offset_ + 16);
    }

    public void setLow (double value) throws Exception {
        data_.setDouble (offset_ + 24, value);
    }
    
    public double getLow () throws Exception {
        return data_.getDouble (offset_ + 24);
    }

    public void setClose (double value) throws Exception {
        data_.setDouble (offset_ + 32, value);
    }
    
    public double getClose () throws Exception {
        return data_.getDouble (offset_ + 32);
    }

    public void setVolume (double value) throws Exception {
        data_.setDouble (offset_ + 40, value);
    }
    
    public double getVolume () throws Exception {
        return data_.getDouble (offset_ + 40);
    }

    public void setSymbolId (String value) throws Exception {
        // The symbol id is written only when the buffer's minor protocol version is 7 or higher;
        // on older buffers this call does nothing and getSymbolId returns null.
        if (data_.getProtocolMinorVersion() >= 7)
            data_.setUString (offset_ + 48, value);
    }
    
    public String getSymbolId () throws Exception {
        if (data_.getProtocolMinorVersion() >= 7)
            return data_.getUString (offset_ + 48);
        else
            return null;
    }
}

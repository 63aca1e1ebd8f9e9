/*
 * Lays out a bar history request in a 48-byte MessageData buffer: an id at 8, a UStringArray of
 * symbols at 16, a periodicity at 24, a price type at 32, a start time at 36 and a bar count at
 * 44. Accessors read and write these fixed offsets in place. symbols returns a view over the same
 * buffer, so filling it changes this message directly.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.UStringArray;

public class BarHistoryRequest extends Message {
    
    public BarHistoryRequest() {
        super (Info.BarHistoryRequest, new MessageData (48));
        // The cast constructor does not write this value, so received messages keep whatever
        // offset 4 already holds.
        data_.setInt (4, 31);
    }
    
    public BarHistoryRequest (MessageInfo info, MessageData data) throws Exception {
        super (info, data);
        if (!info.is(Info.BarHistoryRequest))
            throw new Exception ("Invalid message type cast operation");
    }
    
    public void setId (String value) throws Exception {
        data_.setString (8, value);
    }
    
    public String getId () throws Exception {
        return data_.getString (8);
    }
    
    public UStringArray symbols () throws Exception {
        return new UStringArray (data_, 16);
    }
    
    public void setPeriodicity (String value) throws Exception {
        data_.setUString (24, value);
    }
    
    public String getPeriodicity () throws Exception {
        return data_.getUString (24);
    }
    
    public void setPriceType (PriceType value) throws Exception {
        data_.setUInt (32, value.toUInt ());
    }
    
    public PriceType getPriceType () throws Exception {
        return PriceType.fromUInt (data_.getUInt (32));
    }
    
    public void setFrom (java.util.Date value) throws Exception {
        data_.setDateTime (36, value);
    }
    
    public java.util.Date getFrom () throws Exception {
        return data_.getDateTime (36);
    }
    
    /**
     * The count is a 4-byte int that ends the buffer: 44 plus 4 gives the 48 allocated in the
     * constructor.
     */
    public void setCount (int value) throws Exception {
        data_.setInt (44, value);
    }
    
    public int getCount () throws Exception {
        return data_.getInt (44);
    }
    
    @Override
    public BarHistoryRequest clone () {
        try {
            MessageData data = data_.clone ();
            return new BarHistoryRequest (info_, data);
        }
        catch (Exception e) {
            return null;
        }
    }
}

/*
 * Lays out a bar list request for one symbol in a 48-byte MessageData buffer: an id at 8, a symbol
 * id at 16, a periodicity at 24, a price type at 32, a start time at 36 and a count at 44. The
 * layout matches BarHistoryRequest, except that offset 16 holds a single symbol string instead of
 * an array. The id uses setString, while the symbol and periodicity use setUString.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class BarListRequest extends Message {
    
    public BarListRequest() {
        super (Info.BarListRequest, new MessageData (48));
        // Stamps 10 at offset 4 only for newly built messages; the cast constructor leaves
        // received data untouched and rejects it unless its MessageInfo is BarListRequest.
        data_.setInt (4, 10);
    }
    
    public BarListRequest (MessageInfo info, MessageData data) throws Exception {
        super (info, data);
        if (!info.is(Info.BarListRequest))
            throw new Exception ("Invalid message type cast operation");
    }
    
    public void setId (String value) throws Exception {
        data_.setString (8, value);
    }
    
    public String getId () throws Exception {
        return data_.getString (8);
    }
    
    public void setSymbolId (String value) throws Exception {
        data_.setUString (16, value);
    }
    
    public String getSymbolId () throws Exception {
        return data_.getUString (16);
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
    
    public void setCount (int value) throws Exception {
        data_.setInt (44, value);
    }
    
    public int getCount () throws Exception {
        return data_.getInt (44);
    }
    
    @Override
    public BarListRequest clone () {
        try {
            MessageData data = data_.clone ();
            return new BarListRequest (info_, data);
        }
        catch (Exception e) {
            return null;
        }
    }
}

/*
 * Lays out a bar download request in a 52-byte MessageData buffer: an id at 8, from and to times
 * at 16 and 24, a symbol id at 32, a price type at 40 and a periodicity at 44. Each accessor reads
 * or writes its fixed offset directly, and the no-argument constructor stamps 15 at offset 4. The
 * two-argument constructor and clone accept only data whose MessageInfo matches this message type.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class BarDownloadRequest extends Message {
    
    public BarDownloadRequest() {
        super (Info.BarDownloadRequest, new MessageData (52));
        data_.setInt (4, 15);
    }
    
    public BarDownloadRequest (MessageInfo info, MessageData data) throws Exception {
        super (info, data);
        if (!info.is(Info.BarDownloadRequest))
            throw new Exception ("Invalid message type cast operation");
    }
    
    public void setId (String value) throws Exception {
        data_.setString (8, value);
    }
    
    public String getId () throws Exception {
        return data_.getString (8);
    }
    
    public void setFrom (java.util.Date value) throws Exception {
        data_.setDateTime (16, value);
    }
    
    public java.util.Date getFrom () throws Exception {
        return data_.getDateTime (16);
    }
    
    public void setTo (java.util.Date value) throws Exception {
        data_.setDateTime (24, value);
    }
    
    public java.util.Date getTo () throws Exception {
        return data_.getDateTime (24);
    }
    
    public void setSymbolId (String value) throws Exception {
        data_.setString (32, value);
    }
    
    public String getSymbolId () throws Exception {
        return data_.getString (32);
    }
    
    public void setPriceType (PriceType value) throws Exception {
        // The price type is stored as its 4-byte unsigned number, so the periodicity string starts
        // at 44 and the buffer ends at 44 plus 8, which is 52.
        data_.setUInt (40, value.toUInt ());
    }
    
    public PriceType getPriceType () throws Exception {
        return PriceType.fromUInt (data_.getUInt (40));
    }
    
    public void setPeriodicity (String value) throws Exception {
        data_.setString (44, value);
    }
    
    public String getPeriodicity () throws Exception {
        return data_.getString (44);
    }
    
    @Override
    public BarDownloadRequest clone () {
        try {
            MessageData data = data_.clone ();
            return new BarDownloadRequest (info_, data);
        }
        catch (Exception e) {
            return null;
        }
    }
}

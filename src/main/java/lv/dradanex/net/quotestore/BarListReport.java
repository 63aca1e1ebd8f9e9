/*
 * Carries a list of bars for a request: a request id string at offset 8 and, at offset 16, the
 * header of a BarArray whose 56-byte items share this 24-byte buffer. Building one means resizing
 * bars() and then filling each returned Bar. clone copies the whole buffer and returns null on
 * failure.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class BarListReport extends Message {
    
    public BarListReport() {
        super (Info.BarListReport, new MessageData (24));
        data_.setInt (4, 11);
    }
    
    public BarListReport (MessageInfo info, MessageData data) throws Exception {
        super (info, data);
        if (!info.is(Info.BarListReport))
            throw new Exception ("Invalid message type cast operation");
    }
    
    public void setRequestId (String value) throws Exception {
        data_.setString (8, value);
    }
    
    public String getRequestId () throws Exception {
        return data_.getString (8);
    }
    
    public BarArray bars () throws Exception {
        return new BarArray (data_, 16);
    }
    
    @Override
    public BarListReport clone () {
        try {
            MessageData data = data_.clone ();
            return new BarListReport (info_, data);
        }
        catch (Exception e) {
            return null;
        }
    }
}

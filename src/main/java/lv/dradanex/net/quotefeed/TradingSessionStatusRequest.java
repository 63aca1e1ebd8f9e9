/*
 * Holds a trading-session status request whose only field is an id string at offset 8 of a 16-byte
 * MessageData buffer. The no-argument constructor stamps 10 at offset 4. The two-argument
 * constructor accepts existing data only when its MessageInfo matches, and clone copies the buffer
 * through that same check.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradingSessionStatusRequest extends Message {
    
    public TradingSessionStatusRequest() {
        super (Info.TradingSessionStatusRequest, new MessageData (16));
        data_.setInt (4, 10);
    }
    
    public TradingSessionStatusRequest (MessageInfo info, MessageData data) throws Exception {
        super (info, data);
        if (!info.is(Info.TradingSessionStatusRequest))
            throw new Exception ("Invalid message type cast operation");
    }
    
    public void setId (String value) throws Exception {
        data_.setString (8, value);
    }
    
    public String getId () throws Exception {
        return data_.getString (8);
    }
    
    @Override
    public TradingSessionStatusRequest clone () {
        try {
            MessageData data = data_.clone ();
            return new TradingSessionStatusRequest (info_, data);
        }
        catch (Exception e) {
            return null;
        }
    }
}

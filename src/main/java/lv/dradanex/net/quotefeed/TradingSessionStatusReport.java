/*
 * Reads and writes a trading-session status report inside a MessageData buffer: a request id
 * string at offset 8, and a TradingSessionStatusInfo view at offset 16 that shares the same
 * buffer. New messages come from the no-argument constructor. Received data goes through the
 * checking constructor, which clone also reuses.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradingSessionStatusReport extends Message {
    
    public TradingSessionStatusReport() {
        super (Info.TradingSessionStatusReport, new MessageData (76));
        data_.setInt (4, 11);
    }
    
    public TradingSessionStatusReport (MessageInfo info, MessageData data) throws Exception {
        super (info, data);
        if (!info.is(Info.TradingSessionStatusReport))
            throw new Exception ("Invalid message type cast operation");
    }
    
    public void setRequestId (String value) throws Exception {
        data_.setString (8, value);
    }
    
    public String getRequestId () throws Exception {
        return data_.getString (8);
    }
    
    public TradingSessionStatusInfo statusInfo () throws Exception {
        return new TradingSessionStatusInfo (data_, 16);
    }
    
    @Override
    public TradingSessionStatusReport clone () {
        try {
            MessageData data = data_.clone ();
            return new TradingSessionStatusReport (info_, data);
        }
        catch (Exception e) {
            // Any failure while copying the buffer or rechecking the type becomes a null result,
            // so callers must test for null.
            return null;
        }
    }
}

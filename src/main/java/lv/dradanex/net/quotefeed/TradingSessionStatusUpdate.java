/*
 * Wraps a trading-session status update whose sole content is a TradingSessionStatusInfo view at
 * offset 8 of a 68-byte buffer. That leaves 60 bytes, the same span the report keeps after its
 * info at offset 16. The checking constructor rejects data of another message type, and clone
 * copies the buffer, returning null on any failure.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradingSessionStatusUpdate extends Message {
    
    public TradingSessionStatusUpdate() {
        super (Info.TradingSessionStatusUpdate, new MessageData (68));
        data_.setInt (4, 12);
    }
    
    public TradingSessionStatusUpdate (MessageInfo info, MessageData data) throws Exception {
        super (info, data);
        if (!info.is(Info.TradingSessionStatusUpdate))
            throw new Exception ("Invalid message type cast operation");
    }
    
    public TradingSessionStatusInfo statusInfo () throws Exception {
        return new TradingSessionStatusInfo (data_, 8);
    }
    
    @Override
    public TradingSessionStatusUpdate clone () {
        try {
            MessageData data = data_.clone ();
            return new TradingSessionStatusUpdate (info_, data);
        }
        catch (Exception e) {
            return null;
        }
    }
}

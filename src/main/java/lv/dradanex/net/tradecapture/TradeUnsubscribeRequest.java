/*
 * Views a 16-byte MessageData as a trade unsubscribe request whose id string sits at offset 8. A
 * new message gets 17 written at offset 4, and wrapping existing data throws unless its info is
 * TradeUnsubscribeRequest.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradeUnsubscribeRequest extends Message {
    public TradeUnsubscribeRequest() {
        super(Info.TradeUnsubscribeRequest, new MessageData(16));
        data_.setInt(4, 17);
    }

    public TradeUnsubscribeRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.TradeUnsubscribeRequest))
            throw new Exception("Invalid message type cast operation");
    }

    /**
     * Returns null instead of throwing when copying or re-wrapping the data fails.
     */
    @Override
    public TradeUnsubscribeRequest clone() {
        try {
            MessageData md = data_.clone();
            return new TradeUnsubscribeRequest(info_, md);
        } catch (Exception e) {
            return null;
        }
    }

    // Request id
    public void setId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getId() throws Exception {
        return data_.getString(8);
    }
}

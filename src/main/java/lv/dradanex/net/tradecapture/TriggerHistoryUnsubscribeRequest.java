/*
 * Wraps a 16-byte MessageData as a request to stop a trigger history subscription, holding only
 * its id string at offset 8. A fresh message gets 37 at offset 4. Wrapping throws unless the info
 * is TriggerHistoryUnsubscribeRequest, and clone yields null if copying fails.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TriggerHistoryUnsubscribeRequest extends Message {
    public TriggerHistoryUnsubscribeRequest() {
        super(Info.TriggerHistoryUnsubscribeRequest, new MessageData(16));
        data_.setInt(4, 37);
    }

    public TriggerHistoryUnsubscribeRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.TriggerHistoryUnsubscribeRequest))
            throw new Exception("Invalid message type cast operation");
    }

    @Override
    public TriggerHistoryUnsubscribeRequest clone() {
        try {
            MessageData md = data_.clone();
            return new TriggerHistoryUnsubscribeRequest(info_, md);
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

/*
 * Wraps a 16-byte MessageData as the report confirming a trigger history unsubscribe, carrying
 * only the request id string at offset 8. A fresh message gets 38 at offset 4. Wrapping throws
 * unless the info is TriggerHistoryUnsubscribeReport, and clone yields null if copying fails.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TriggerHistoryUnsubscribeReport extends Message {
    public TriggerHistoryUnsubscribeReport() {
        super(Info.TriggerHistoryUnsubscribeReport, new MessageData(16));
        data_.setInt(4, 38);
    }

    public TriggerHistoryUnsubscribeReport(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.TriggerHistoryUnsubscribeReport))
            throw new Exception("Invalid message type cast operation");
    }

    @Override
    public TriggerHistoryUnsubscribeReport clone() {
        try {
            MessageData md = data_.clone();
            return new TriggerHistoryUnsubscribeReport(info_, md);
        } catch (Exception e) {
            return null;
        }
    }

    public void setRequestId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception {
        return data_.getString(8);
    }

}

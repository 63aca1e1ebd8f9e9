/*
 * Wraps a 16-byte MessageData as the report that closes a trigger history download, carrying only
 * the request id string at offset 8. A fresh message gets 31 at offset 4. The wrapping constructor
 * throws unless the info is TriggerHistoryDownloadEndReport, and clone yields null if copying
 * fails.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TriggerHistoryDownloadEndReport extends Message {
    public TriggerHistoryDownloadEndReport() {
        super(Info.TriggerHistoryDownloadEndReport, new MessageData(16));
        data_.setInt(4, 31);
    }

    public TriggerHistoryDownloadEndReport(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.TriggerHistoryDownloadEndReport))
            throw new Exception("Invalid message type cast operation");
    }

    @Override
    public TriggerHistoryDownloadEndReport clone() {
        try {
            MessageData md = data_.clone();
            return new TriggerHistoryDownloadEndReport(info_, md);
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

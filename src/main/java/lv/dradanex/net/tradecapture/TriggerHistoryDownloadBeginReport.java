/*
 * Wraps a 20-byte MessageData as the report that opens a trigger history download. It holds a
 * request id string at offset 8 and an int total count at offset 16, which ends four bytes later
 * at the end of the buffer. A fresh message gets 30 at offset 4. The wrapping constructor throws
 * for any other message info, and clone returns null if copying fails.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TriggerHistoryDownloadBeginReport extends Message {
    public TriggerHistoryDownloadBeginReport() {
        super(Info.TriggerHistoryDownloadBeginReport, new MessageData(20));
        data_.setInt(4, 30);
    }

    public TriggerHistoryDownloadBeginReport(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.TriggerHistoryDownloadBeginReport))
            throw new Exception("Invalid message type cast operation");
    }

    @Override
    public TriggerHistoryDownloadBeginReport clone() {
        try {
            MessageData md = data_.clone();
            return new TriggerHistoryDownloadBeginReport(info_, md);
        } catch (Exception e) {
            return null;
        }
    }

    // Request id
    public void setRequestId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception {
        return data_.getString(8);
    }

    // Total number of contingent order trigger history reports
    public void setTotalCount(int value) throws Exception {
        data_.setInt(16, value);
    }

    public int getTotalCount() throws Exception {
        return data_.getInt(16);
    }

}

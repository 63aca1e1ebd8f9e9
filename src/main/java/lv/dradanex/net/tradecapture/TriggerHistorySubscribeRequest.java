/*
 * Wraps a 25-byte MessageData as a request to subscribe to contingent order trigger history. It
 * holds the id string at offset 8, the from date-time at 16 and the skip-failed flag at 24, which
 * is the last byte of the buffer. Unlike the download request, it has no direction or end date. A
 * fresh message gets 34 at offset 4. Wrapping throws for any other message info, and clone returns
 * null on failure.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TriggerHistorySubscribeRequest extends Message {
    public TriggerHistorySubscribeRequest() {
        super(Info.TriggerHistorySubscribeRequest, new MessageData(25));
        data_.setInt(4, 34);
    }

    public TriggerHistorySubscribeRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.TriggerHistorySubscribeRequest))
            throw new Exception("Invalid message type cast operation");
    }

    @Override
    public TriggerHistorySubscribeRequest clone() {
        try {
            MessageData md = data_.clone();
            return new TriggerHistorySubscribeRequest(info_, md);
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

    // Date from which to download contingent order trigger history reports (nullable)
    public void setFrom(Date value) throws Exception {
        data_.setDateTimeNull(16, value);
    }

    public Date getFrom() throws Exception {
        return data_.getDateTimeNull(16);
    }

    public void setSkipFailed(boolean value) throws Exception {
        data_.setBool(24, value);
    }

    public boolean getSkipFailed() throws Exception {
        return data_.getBool(24);
    }
}

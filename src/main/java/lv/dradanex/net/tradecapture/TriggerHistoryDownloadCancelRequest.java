/*
 * Wraps a 24-byte MessageData as a request to cancel a trigger history download. It holds two
 * strings: this message's id at offset 8 and a request id at offset 16. Building from scratch
 * writes 32 at offset 4. Wrapping throws for any other message info, and clone returns null on
 * failure.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TriggerHistoryDownloadCancelRequest extends Message {
    public TriggerHistoryDownloadCancelRequest() {
        super(Info.TriggerHistoryDownloadCancelRequest, new MessageData(24));
        data_.setInt(4, 32);
    }

    public TriggerHistoryDownloadCancelRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.TriggerHistoryDownloadCancelRequest))
            throw new Exception("Invalid message type cast operation");
    }

    @Override
    public TriggerHistoryDownloadCancelRequest clone() {
        try {
            MessageData md = data_.clone();
            return new TriggerHistoryDownloadCancelRequest(info_, md);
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

    /**
     * Uses offset 16, apart from the id at offset 8, so the two strings are set through separate
     * calls.
     */
    public void setRequestId(String value) throws Exception {
        data_.setString(16, value);
    }

    public String getRequestId() throws Exception {
        return data_.getString(16);
    }
}

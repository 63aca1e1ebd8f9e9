/*
 * Wraps a 37-byte MessageData as a request to download contingent order trigger history. Fields
 * sit at fixed offsets: the id string at 8, the direction code at 16, the from and to date-times
 * at 20 and 28, and the skip-failed flag at 36. The flag at 36 is the last byte of the 37-byte
 * buffer. A fresh message gets 29 at offset 4. Wrapping throws for any other message info, and
 * clone returns null on failure.
 */
package lv.dradanex.net.tradecapture;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TriggerHistoryDownloadRequest extends Message {
    public TriggerHistoryDownloadRequest() {
        super(Info.TriggerHistoryDownloadRequest, new MessageData(37));
        data_.setInt(4, 29);
    }

    public TriggerHistoryDownloadRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.TriggerHistoryDownloadRequest))
            throw new Exception("Invalid message type cast operation");
    }

    @Override
    public TriggerHistoryDownloadRequest clone() {
        try {
            MessageData md = data_.clone();
            return new TriggerHistoryDownloadRequest(info_, md);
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

    // Direction
    public void setDirection(TradeHistoryDirection value) throws Exception {
        // Calls toUInt on the value, so a null direction throws a NullPointerException here
        // instead of being stored.
        data_.setUInt(16, value.toUInt());
    }

    public TradeHistoryDirection getDirection() throws Exception {
        // Reads the stored unsigned code at offset 16 and converts it back through
        // TradeHistoryDirection.fromUInt.
        return TradeHistoryDirection.fromUInt(data_.getUInt(16));
    }

    // Date from which to download contingent order trigger history reports (nullable)
    public void setFrom(Date value) throws Exception {
        data_.setDateTimeNull(20, value);
    }

    public Date getFrom() throws Exception {
        return data_.getDateTimeNull(20);
    }

    // Date to which to download contingent order trigger history reports (nullable)
    public void setTo(Date value) throws Exception {
        data_.setDateTimeNull(28, value);
    }

    public Date getTo() throws Exception {
        return data_.getDateTimeNull(28);
    }

    /**
     * Stored as a plain boolean at offset 36, so unlike the date fields it has no null state.
     */
    public void setSkipFailed(boolean value) throws Exception {
        data_.setBool(36, value);
    }

    public boolean getSkipFailed() throws Exception {
        return data_.getBool(36);
    }
}

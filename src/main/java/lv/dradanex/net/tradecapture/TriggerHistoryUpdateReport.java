/*
 * Wraps a 112-byte MessageData as a trigger history update. It holds a nullable client order id
 * string at offset 8, followed by a contingent order trigger history report starting at offset 16.
 * A fresh message gets 39 at offset 4. Wrapping throws unless the info is
 * TriggerHistoryUpdateReport, and clone returns null on failure.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TriggerHistoryUpdateReport extends Message {
    public TriggerHistoryUpdateReport() {
        super(Info.TriggerHistoryUpdateReport, new MessageData(112));
        data_.setInt(4, 39);
    }

    public TriggerHistoryUpdateReport(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.TriggerHistoryUpdateReport))
            throw new Exception("Invalid message type cast operation");
    }

    @Override
    public TriggerHistoryUpdateReport clone() {
        try {
            MessageData md = data_.clone();
            return new TriggerHistoryUpdateReport(info_, md);
        } catch (Exception e) {
            return null;
        }
    }

    // Client order id (nullable)
    public void setClOrdId(String value) throws Exception {
        data_.setStringNull(8, value);
    }

    public String getClOrdId() throws Exception {
        return data_.getStringNull(8);
    }

    // Contingent order trigger history
    public ContingentOrderTriggerHistoryReport report() throws Exception {
        // Builds a new view on each call and passes this message's own data_, making no copy here.
        return new ContingentOrderTriggerHistoryReport(data_, 16);
    }

}

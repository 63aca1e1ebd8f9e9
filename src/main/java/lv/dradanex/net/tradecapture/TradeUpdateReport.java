/*
 * Wraps a 760-byte MessageData as a trade update report. Building from scratch writes 19 at offset
 * 4, and wrapping data whose info is a different message type throws. trade() exposes the trade
 * body at offset 8.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradeUpdateReport extends Message {
    public TradeUpdateReport() {
        super(Info.TradeUpdateReport, new MessageData(760));
        data_.setInt(4, 19);
    }

    public TradeUpdateReport(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.TradeUpdateReport))
            throw new Exception("Invalid message type cast operation");
    }

    @Override
    public TradeUpdateReport clone() {
        try {
            MessageData md = data_.clone();
            return new TradeUpdateReport(info_, md);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each call builds a new Trade over this message's data_ rather than caching one.
     */
    public Trade trade() throws Exception {
        return new Trade(data_, 8);
    }

}

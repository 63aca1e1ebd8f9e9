/*
 * Views a 16-byte MessageData as a trade unsubscribe report that carries one request id string at
 * offset 8. The no-argument constructor writes 18 at offset 4 of a fresh buffer. The wrapping
 * constructor rejects data whose info is not TradeUnsubscribeReport. clone copies the data and
 * returns null if the copy or the type check throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class TradeUnsubscribeReport extends Message {
    public TradeUnsubscribeReport() {
        super(Info.TradeUnsubscribeReport, new MessageData(16));
        data_.setInt(4, 18);
    }

    public TradeUnsubscribeReport(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.TradeUnsubscribeReport))
            throw new Exception("Invalid message type cast operation");
    }

    @Override
    public TradeUnsubscribeReport clone() {
        try {
            MessageData md = data_.clone();
            return new TradeUnsubscribeReport(info_, md);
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

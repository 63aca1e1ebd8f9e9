/*
 * Typed view of an unsubscribe report message, with its request id string at offset 8 of the
 * MessageData. The second constructor rejects any buffer whose MessageInfo is of another kind.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class MarketDataUnsubscribeReport extends Message {
    public MarketDataUnsubscribeReport() {
        super(Info.MarketDataUnsubscribeReport, new MessageData(16));
        // Writes the fixed value 19 at offset 4 of the new 16-byte buffer; each message class here
        // writes its own distinct value there.
        data_.setInt(4, 19);
    }

    public MarketDataUnsubscribeReport(MessageInfo info, MessageData data)
            throws Exception {
        super(info, data);
        if (!info.is(Info.MarketDataUnsubscribeReport))
            throw new Exception("Invalid message type cast operation");
    }

    public void setRequestId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception {
        return data_.getString(8);
    }


    public MarketDataUnsubscribeReport clone() {
        try {
            MessageData messageDataClone = data_.clone();
            return new MarketDataUnsubscribeReport(info_, messageDataClone);
        } catch (Exception ex) {
            // Any failure while copying or re-wrapping gives null instead of an exception, so
            // callers must check the result.
            return null;
        }
    }
}

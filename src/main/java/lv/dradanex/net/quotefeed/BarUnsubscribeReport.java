/*
 * Wraps a bar unsubscribe report whose sole field is a request id string at offset 8. It either
 * allocates a fresh 16-sized buffer or adopts an existing one after a message type check, and
 * clone copies that buffer into a new wrapper.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class BarUnsubscribeReport extends Message {

    public BarUnsubscribeReport() {
        super(Info.BarUnsubscribeReport, new MessageData(16));
        data_.setInt(4, 29);
    }

    public BarUnsubscribeReport(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.BarUnsubscribeReport)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setRequestId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception {
        return data_.getString(8);
    }

    @Override
    public BarUnsubscribeReport clone() {
        try {
            MessageData data = data_.clone();
            return new BarUnsubscribeReport(info_, data);
        } catch (Exception ex) {
            // If the copy or the type check fails, clone returns null instead of throwing.
            return null;
        }
    }
}

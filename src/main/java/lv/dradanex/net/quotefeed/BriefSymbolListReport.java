/*
 * Wraps a brief symbol list report with a request id string at offset 8 and an array of brief
 * symbols at offset 16, in a 24-sized buffer. The copy constructor rejects message info of another
 * type.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class BriefSymbolListReport extends Message {

    public BriefSymbolListReport() {
        super(Info.BriefSymbolListReport, new MessageData(24));
        data_.setInt(4, 38);
    }

    public BriefSymbolListReport(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.BriefSymbolListReport)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setRequestId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception {
        return data_.getString(8);
    }

    public BriefSymbolArray symbols() throws Exception {
        // Uses the array constructor that sets minor version 0, so the array is not hidden for
        // buffers reporting 0 or more.
        return new BriefSymbolArray(data_, 16);
    }

    @Override
    public BriefSymbolListReport clone() {
        try {
            MessageData data = data_.clone();
            return new BriefSymbolListReport(info_, data);
        } catch (Exception ex) {
            return null;
        }
    }
}

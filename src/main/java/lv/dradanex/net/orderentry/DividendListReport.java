/*
 * Message with a request id string at offset 8 and a DividendArray at offset 16, in a buffer
 * created with 24. The typed constructor rejects any data whose info is not DividendListReport.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class DividendListReport extends Message {
    public DividendListReport() {
        super(Info.DividendListReport, new MessageData(24));
        // Stamps 36 at offset 4 on every new instance; DividendListRequest stamps 35 there.
        data_.setInt(4, 36);
    }

    public DividendListReport(final MessageInfo info, final MessageData data) throws Exception {
        super(info, data);
        if(!info.is(Info.DividendListReport))
            throw new Exception("Invalid message type cast operation");
    }

    public void setRequestId(final String value) throws Exception {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception {
        return data_.getString(8);
    }

    /**
     * Each call makes a new view over the same buffer; the two-argument constructor leaves the
     * version gate at 0.
     */
    public DividendArray dividendList() throws Exception {
        return new DividendArray(data_, 16);
    }

    /**
     * Clones the buffer and rewraps it; any exception becomes a null return.
     */
    @Override
    public DividendListReport clone() {
        try {
            final MessageData data = data_.clone();
            return new DividendListReport(info_, data);
        } catch (final Exception e) {
            return null;
        }
    }
}

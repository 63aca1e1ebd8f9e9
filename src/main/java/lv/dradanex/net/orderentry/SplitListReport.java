/*
 * Message carrying a request id string at offset 8 and a split array at offset 16 of a 24-byte
 * MessageData. The default constructor stamps 34 into the int at offset 4, and the other
 * constructor wraps received data but throws unless its info is SplitListReport.
 */
package lv.dradanex.net.orderentry;

public class SplitListReport extends lv.dradanex.net.core.Message {

    public SplitListReport() {
        super(Info.SplitListReport, new lv.dradanex.net.core.MessageData(24));
        data_.setInt(4, 34);
    }

    public SplitListReport(lv.dradanex.net.core.MessageInfo info, lv.dradanex.net.core.MessageData data) throws Exception {
        super(info, data);

        if (!info.is(Info.SplitListReport)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setRequestId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception {
        return data_.getString(8);
    }

    public SplitArray splitList() throws Exception {
        return new SplitArray(data_, 16);
    }

    @Override
    public SplitListReport clone() {
        try {
            lv.dradanex.net.core.MessageData data = data_.clone();
            return new SplitListReport(info_, data);
        } catch (Exception e) {
            return null;
        }
    }
}

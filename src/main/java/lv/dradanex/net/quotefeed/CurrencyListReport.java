/*
 * Builds or wraps a currency list report message, with a request id at byte offset 8 and a
 * currency record array at offset 16.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class CurrencyListReport extends Message {

    public CurrencyListReport() {
        // Starts with a 24-byte buffer and writes 7 at byte offset 4; the request class writes 6
        // at the same place.
        super(Info.CurrencyListReport, new MessageData(24));
        data_.setInt(4, 7);
    }

    public CurrencyListReport(MessageInfo info, MessageData data) throws Exception {
        super(info, data);

        // Wrapping data whose info is not CurrencyListReport is rejected with an exception.
        if (!info.is(Info.CurrencyListReport)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setRequestId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception {
        return data_.getString(8);
    }

    public CurrencyArray currencies() throws Exception {
        // The array view is built without a version requirement, so it is never gated.
        return new CurrencyArray(data_, 16);
    }

    @Override
    public CurrencyListReport clone() {
        try {
            MessageData dataCopy = data_.clone();
            return new CurrencyListReport(info_, dataCopy);
        }
        catch (Exception ex) {
            return null;
        }
    }
}

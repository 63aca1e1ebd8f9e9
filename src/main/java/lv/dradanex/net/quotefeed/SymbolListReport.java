/*
 * Wraps a 24-byte MessageData that answers a symbol list request: a request id at offset 8 and a
 * variable-length array of Symbol records whose header sits at offset 16. symbols() uses the
 * two-argument SymbolArray constructor, so its minimum minor version is 0 and its version check
 * passes for any non-negative message minor version.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class SymbolListReport extends Message
{
    public SymbolListReport()
    {
        super(lv.dradanex.net.quotefeed.Info.SymbolListReport, new MessageData(24));
        data_.setInt(4, 9);
    }

    public SymbolListReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.SymbolListReport))
        {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setRequestId(String value) throws Exception
    {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception
    {
        return data_.getString(8);
    }

    public SymbolArray symbols() throws Exception
    {
        return new SymbolArray(data_, 16);
    }

    @Override
    public SymbolListReport clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new SymbolListReport(info_, data);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}

/*
 * Wraps a 324-byte MessageData holding one downloaded symbol: a request id at offset 8 followed by
 * a single Symbol starting at offset 16. Like its sibling reports, it can be built fresh or from
 * received data whose info must match.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class SymbolDownloadReport extends Message
{
    public SymbolDownloadReport()
    {
        super(lv.dradanex.net.quotefeed.Info.SymbolDownloadReport, new MessageData(324));
        data_.setInt(4, 33);
    }

    public SymbolDownloadReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.SymbolDownloadReport))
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

    public Symbol item() throws Exception
    {
        // Offset 16 leaves 308 of the 324 bytes for the Symbol, the same figure SymbolArray passes
        // to resizeArray.
        return new Symbol(data_, 16);
    }

    @Override
    public SymbolDownloadReport clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new SymbolDownloadReport(info_, data);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}

/*
 * Wraps a 16-byte MessageData as the report that closes a symbol download, carrying only a request
 * id at offset 8. When built from existing info and data, the info must match this message type or
 * the constructor throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class SymbolDownloadEndReport extends Message
{
    public SymbolDownloadEndReport()
    {
        super(lv.dradanex.net.quotefeed.Info.SymbolDownloadEndReport, new MessageData(16));
        data_.setInt(4, 34);
    }

    public SymbolDownloadEndReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.SymbolDownloadEndReport))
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

    @Override
    public SymbolDownloadEndReport clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new SymbolDownloadEndReport(info_, data);
        }
        catch (Exception e)
        {
            // A failure while copying or re-checking the type yields null instead of an exception,
            // so callers of clone must check for null.
            return null;
        }
    }
}

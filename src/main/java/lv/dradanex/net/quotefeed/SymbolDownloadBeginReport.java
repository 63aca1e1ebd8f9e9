/*
 * Wraps a 20-byte MessageData as the report that opens a symbol download, with a request id at
 * offset 8 and a count at offset 16. The no-argument constructor builds a fresh message, while the
 * two-argument one adopts received data and rejects any info that is not this message type.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class SymbolDownloadBeginReport extends Message
{
    public SymbolDownloadBeginReport()
    {
        super(lv.dradanex.net.quotefeed.Info.SymbolDownloadBeginReport, new MessageData(20));
        // Writes 32 at offset 4; the sibling message classes write 33, 34, 9 and 8 there instead.
        data_.setInt(4, 32);
    }

    public SymbolDownloadBeginReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.SymbolDownloadBeginReport))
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

    public void setCount(int value) throws Exception
    {
        data_.setInt(16, value);
    }

    public int getCount() throws Exception
    {
        return data_.getInt(16);
    }

    @Override
    public SymbolDownloadBeginReport clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new SymbolDownloadBeginReport(info_, data);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}

/*
 * Defines a message carrying a request id string at bytes 8 to 15 and a total count int at 16 to
 * 19 of a 20-byte MessageData buffer. It can be built fresh, or wrapped around received data after
 * a type check. Cloning copies the buffer and re-wraps it through the checking constructor.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class AccountDownloadBeginReport extends Message
{

    public AccountDownloadBeginReport()
    {
        // The fresh buffer is exactly 20 bytes, ending with the total count at 16 to 19.
        super(Info.AccountDownloadBeginReport, new MessageData(20));
        // Writes 24 into the int at offset 4 before any field is set.
        data_.setInt(4, 24);
    }

    public AccountDownloadBeginReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        // Rejects data whose info does not match this message type, so a wrong cast fails at
        // construction rather than on a later field read.
        if (!info.is(Info.AccountDownloadBeginReport))
            throw new Exception("Invalid message type cast operation");
    }

    public void setRequestId(String value) throws Exception
    {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception
    {
        return data_.getString(8);
    }

    public void setTotalCount(int value) throws Exception
    {
        data_.setInt(16, value);
    }

    public int getTotalCount() throws Exception
    {
        return data_.getInt(16);
    }

    @Override
    public AccountDownloadBeginReport clone()
    {
        try
        {
            MessageData clonedData = data_.clone();
            // Goes through the checking constructor with the same info_, so the copy is
            // type-checked again.
            return new AccountDownloadBeginReport(info_, clonedData);
        }
        catch (Exception e)
        {
            // Any failure while cloning or re-wrapping yields null instead of an exception, so
            // callers must handle a null result.
            return null;
        }
    }
}

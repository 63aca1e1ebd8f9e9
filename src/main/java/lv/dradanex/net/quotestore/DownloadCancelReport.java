package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
 * Download cancel report message.
 * Serves as a positive acknowledgment of {@link DownloadCancelRequest}.
 * @see DownloadCancelRequest
 * @see Response
 */
public class DownloadCancelReport extends Message
{
    /**
     * Initializes an empty message.
     */
    public DownloadCancelReport()
    {
        // This is a 16-byte buffer: the request id slot at offset 8 is the only field and ends at
        // 16.
        super(Info.DownloadCancelReport, new MessageData(16));
        // The value 21 at offset 4 is written before the field at offset 8, which leaves it
        // untouched.
        data_.setInt(4, 21);
    }
    /**
     * Initializes the message with raw data and info as is.
     * @exception Exception Invalid message type.
     */
    public DownloadCancelReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.DownloadCancelReport))
            throw new Exception("Invalid message type cast operation");
    }
    /**
     * Sets the request related identifier.
     * @exception Exception Invalid argument.
     */
    public void setRequestId(String value) throws Exception
    {
        data_.setString(8, value);
    }
    /**
     * Gets the request related identifier.
     * @exception Exception Invalid accessor operation.
     */
    public String getRequestId() throws Exception
    {
        return data_.getString(8);
    }

    @Override
    public DownloadCancelReport clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new DownloadCancelReport(info_, data);
        }
        catch(Exception e)
        {
            // This returns null on failure rather than throwing, so callers of clone must check
            // for null.
            return null;
        }
    }
}

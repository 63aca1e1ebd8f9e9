package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
 * Download cancel request message.
 * If {@link DownloadRequest} hasn't been processed completely, then it
 * cancels a download operation.
 * @see DownloadCancelReport
 * @see Request
 */
public class DownloadCancelRequest extends Message
{
    /**
     * Initializes an empty message.
     */
    public DownloadCancelRequest()
    {
        // This is a 24-byte buffer: download id at offset 8 and request id at offset 16, 8 bytes
        // each.
        super(Info.DownloadCancelRequest, new MessageData(24));
        // The value 20 at offset 4 is set before any field. Both fields start at or after offset
        // 8.
        data_.setInt(4, 20);
    }
    /**
     * Initializes the message with raw data and info as is.
     * @exception Exception Invalid message type.
     */
    public DownloadCancelRequest(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        if (!info.is(Info.DownloadCancelRequest))
            throw new Exception("Invalid message type cast operation");
    }
    /**
     * Sets the download request identifier.
     * @exception Exception Invalid argument.
     */
    public void setId(String value) throws Exception
    {
        // The id names the download being cancelled. It is kept apart from this message's own
        // request id at offset 16, and mixing them up targets the wrong operation.
        data_.setString(8, value);
    }
    /**
     * Gets the download request identifier.
     * @exception Exception Invalid accessor operation.
     */
    public String getId() throws Exception
    {
        return data_.getString(8);
    }
    /**
     * Sets the request related identifier.
     * @exception Exception Invalid argument.
     */
    public void setRequestId(String value) throws Exception
    {
        data_.setString(16, value);
    }
    /**
     * Gets the request related identifier.
     * @exception Exception Invalid accessor operation.
     */
    public String getRequestId() throws Exception
    {
        return data_.getString(16);
    }

    @Override
    public DownloadCancelRequest clone()
    {
        try
        {
            MessageData data = data_.clone();
            return new DownloadCancelRequest(info_, data);
        }
        catch(Exception e)
        {
            // This returns null on failure rather than throwing, so callers must check for null.
            return null;
        }
    }
}

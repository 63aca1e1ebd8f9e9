package lv.dradanex.net.quotestore;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
 * Download begin report message.
 * Provides the available time period of the requested data,
 * the download file list,
 * among other properties.
 * @see DownloadRequest
 * @see Response
 */
public class DownloadBeginReport extends Message
{
    /**
     * Initializes an empty message.
     */
    public DownloadBeginReport()
    {
        // The 40-byte buffer holds one 8-byte slot per field from offset 8: request id at 8, files
        // at 16, avail-from at 24 and avail-to at 32, which ends at 40. A new field needs a larger
        // size here.
        super(Info.DownloadBeginReport, new MessageData(40));
        // The value 17 at offset 4 is written before any field. Fields start at offset 8, so no
        // setter overwrites it.
        data_.setInt(4, 17);
    }
    /**
     * Initializes the message with raw data and info as is.
     * @exception Exception Invalid message type.
     */
    public DownloadBeginReport(MessageInfo info, MessageData data) throws Exception
    {
        super(info, data);
        // Because super runs first, a wrong type still builds the object before the throw. A null
        // info fails here with NullPointerException unless super rejects it earlier.
        if (!info.is(Info.DownloadBeginReport))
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
    /**
     * Gets the download file list.
     * @exception Exception Invalid accessor operation.
     */
    public FileInfoArray files() throws Exception
    {
        // A new FileInfoArray is built from data_ and offset 16 on every call.
        return new FileInfoArray(data_, 16);
    }
    /**
     * Sets the beginning of the available data time period.
     * @exception Exception Invalid argument.
     */
    public void setAvailFrom(Date value) throws Exception
    {
        data_.setDateTime(24, value);
    }
    /**
     * Gets the beginning of the available data time period.
     * @exception Exception Invalid accessor operation.
     */
    public Date getAvailFrom() throws Exception
    {
        return data_.getDateTime(24);
    }
    /**
     * Sets the end of the available data time period.
     * @exception Exception Invalid argument.
     */
    public void setAvailTo(Date value) throws Exception
    {
        data_.setDateTime(32, value);
    }
    /**
     * Gets the end of the available data time period.
     * @exception Exception Invalid accessor operation.
     */
    public Date getAvailTo() throws Exception
    {
        return data_.getDateTime(32);
    }

    @Override
    public DownloadBeginReport clone()
    {
        try
        {
            MessageData data = data_.clone();
            // info_ is passed as is; only the data is cloned.
            return new DownloadBeginReport(info_, data);
        }
        catch(Exception e)
        {
            // clone returns null instead of throwing when the copy or the type check fails, so
            // callers must check for null.
            return null;
        }
    }
}

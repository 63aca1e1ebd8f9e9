/*
 * Builds a request message on a 42-byte buffer with fixed offsets. The id is at 8, the from and to
 * date-times are 8 bytes each at 16 and 24, the symbol id is at 32, and degree is a short at 40,
 * ending at 42. A second constructor reinterprets a received buffer after checking its type.
 */
package lv.dradanex.net.quotestore;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class VWAPTickDownloadRequest extends Message {
    public VWAPTickDownloadRequest() {
        super(Info.VWAPTickDownloadRequest, new MessageData(42));
        // Writes 28 at offset 4, unlike the 26 and 27 written by the sibling requests.
        data_.setInt(4, 28);
    }
    /**
     * Throws if info does not identify this message type, so a mismatched buffer is never read
     * with this layout.
     */
    public VWAPTickDownloadRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.VWAPTickDownloadRequest))
            throw new Exception("Invalid message type cast operation");
    }
    public void setId(String value) throws Exception {
        data_.setString(8, value);
    }
    public String getId() throws Exception {
        return data_.getString(8);
    }
    public void setFrom(Date value) throws Exception {
        data_.setDateTime(16, value);
    }
    public Date getFrom() throws Exception {
        return data_.getDateTime(16);
    }
    public void setTo(Date value) throws Exception {
        data_.setDateTime(24, value);
    }
    public Date getTo() throws Exception {
        return data_.getDateTime(24);
    }
    public void setSymbolId(String value) throws Exception {
        data_.setString(32, value);
    }
    public String getSymbolId() throws Exception {
        return data_.getString(32);
    }
    public void setDegree(short value) throws Exception {
        data_.setShort(40, value);
    }
    public short getDegree() throws Exception {
        return data_.getShort(40);
    }

    @Override
    public VWAPTickDownloadRequest clone() {
        try {
            MessageData data = data_.clone(); 
            return new VWAPTickDownloadRequest(info_, data);
        }
        catch (Exception e) {}
        return null;
    }
}

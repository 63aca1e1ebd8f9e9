/*
 * Builds a request message on a 26-byte buffer with fixed offsets: id at 8, symbol id at 16 and
 * degree as a short at 24, ending exactly at 26.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class VWAPHistoryInfoRequest extends Message {
    public VWAPHistoryInfoRequest() {
        super(Info.VWAPHistoryInfoRequest, new MessageData(26));
        // Writes 27 at offset 4. The sibling request classes write 26 and 28 at the same place.
        data_.setInt(4, 27);
    }
    /**
     * Wraps an existing buffer and throws if info does not identify this message type.
     */
    public VWAPHistoryInfoRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.VWAPHistoryInfoRequest))
            throw new Exception("Invalid message type cast operation");
    }
    public void setId(String value) throws Exception {
        data_.setString(8, value);
    }
    public String getId() throws Exception {
        return data_.getString(8);
    }
    public void setSymbolId(String value) throws Exception {
        data_.setString(16, value);
    }
    public String getSymbolId() throws Exception {
        return data_.getString(16);
    }
    public void setDegree(short value) throws Exception {
        data_.setShort(24, value);
    }
    public short getDegree() throws Exception {
        return data_.getShort(24);
    }

    @Override
    public VWAPHistoryInfoRequest clone() {
        try {
            MessageData data = data_.clone(); 
            return new VWAPHistoryInfoRequest(info_, data);
        }
        catch (Exception e) {}
        return null;
    }
}

/*
 * Builds a request message on a 38-byte buffer. The id is at 8, the symbol id at 16 and degree as
 * a short at 24. Because the short takes only 2 bytes, the from date-time starts at 26 and runs to
 * 34, where the 4-byte count begins and ends at 38.
 */
package lv.dradanex.net.quotestore;

import java.util.Date;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class VWAPTickListRequest extends Message {
    public VWAPTickListRequest() {
        super(Info.VWAPTickListRequest, new MessageData(38));
        // Writes 26 at offset 4, unlike the 27 and 28 written by the sibling requests.
        data_.setInt(4, 26);
    }
    public VWAPTickListRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.VWAPTickListRequest))
            throw new Exception("Invalid message type cast operation");
    }
    public void setId(String value) throws Exception {
        data_.setString(8, value);
    }
    public String getId() throws Exception {
        return data_.getString(8);
    }
    public void setSymbolId(String value) throws Exception {
        // Unlike the other VWAP requests, the symbol id here uses the UString accessors, so setter
        // and getter must stay paired.
        data_.setUString(16, value);
    }
    public String getSymbolId() throws Exception {
        return data_.getUString(16);
    }
    public void setDegree(short value) throws Exception {
        data_.setShort(24, value);
    }
    public short getDegree() throws Exception {
        return data_.getShort(24);
    }
    public void setFrom(Date value) throws Exception {
        // Offset 26 directly follows the 2-byte degree at 24. Changing either field's size shifts
        // from and count.
        data_.setDateTime(26, value);
    }
    public Date getFrom() throws Exception {
        return data_.getDateTime(26);
    }
    public void setCount(int value) throws Exception {
        data_.setInt(34, value);
    }
    public int getCount() throws Exception {
        return data_.getInt(34);
    }

    @Override
    public VWAPTickListRequest clone() {
        try {
            MessageData data = data_.clone(); 
            return new VWAPTickListRequest(info_, data);
        }
        catch (Exception e) {}
        return null;
    }
}

/*
 * Wraps a brief symbol list request: an id string at offset 8, a request type at 16 and a string
 * array filter at 20, in a 28-sized buffer. Accessors work in place on that buffer, and the copy
 * constructor rejects message info of another type.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.StringArray;

public class BriefSymbolListRequest extends Message {

    public BriefSymbolListRequest() {
        super(Info.BriefSymbolListRequest, new MessageData(28));
        data_.setInt(4, 37);
    }

    public BriefSymbolListRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.BriefSymbolListRequest)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getId() throws Exception {
        return data_.getString(8);
    }

    /**
     * The type is stored as its unsigned int code; getType decodes it via fromUInt.
     */
    public void setType(SymbolListRequestType value) throws Exception {
        data_.setUInt(16, value.toUInt());
    }

    public SymbolListRequestType getType() throws Exception {
        return SymbolListRequestType.fromUInt(data_.getUInt(16));
    }

    /**
     * Each call returns a fresh view on this buffer, not a copy of the filter.
     */
    public StringArray filter() throws Exception {
        return new StringArray(data_, 20);
    }

    @Override
    public BriefSymbolListRequest clone() {
        try {
            MessageData data = data_.clone();
            return new BriefSymbolListRequest(info_, data);
        } catch (Exception ex) {
            return null;
        }
    }
}

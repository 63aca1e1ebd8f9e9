/*
 * Wraps a bar unsubscribe request with an id string at offset 8 and a string array at offset 16,
 * in a 24-sized buffer. Accessors read and write that buffer in place, and the copy constructor
 * refuses message info of any other type.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.StringArray;

public class BarUnsubscribeRequest extends Message {

    public BarUnsubscribeRequest() {
        super(Info.BarUnsubscribeRequest, new MessageData(24));
        data_.setInt(4, 26);
    }

    public BarUnsubscribeRequest(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.BarUnsubscribeRequest)) {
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
     * Each call returns a new view on the same buffer, so edits made through it change this
     * message.
     */
    public StringArray symbolIds() throws Exception {
        return new StringArray(data_, 16);
    }

    @Override
    public BarUnsubscribeRequest clone() {
        try {
            MessageData data = data_.clone();
            return new BarUnsubscribeRequest(info_, data);
        } catch (Exception ex) {
            return null;
        }
    }
}

/*
 * Typed view of an unsubscribe request: an id string at offset 8 and a string array of symbol ids
 * at offset 16, both inside one 24-byte MessageData. Building it from an existing buffer first
 * checks the MessageInfo kind.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.StringArray;

public class MarketDataUnsubscribeRequest extends Message {
    public MarketDataUnsubscribeRequest() {
        super(Info.MarketDataUnsubscribeRequest, new MessageData(24));
        // The fixed value 18 at offset 4 sets this message apart from the other message classes.
        data_.setInt(4, 18);
    }

    public MarketDataUnsubscribeRequest(MessageInfo info, MessageData data)
            throws Exception {
        super(info, data);
        if (!info.is(Info.MarketDataUnsubscribeRequest))
            throw new Exception("Invalid message type cast operation");
    }

    public void setId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getId() throws Exception {
        return data_.getString(8);
    }

    /**
     * Returns a new view over the same buffer on each call, so anything changed through it changes
     * this message.
     */
    public StringArray symbolIds() throws Exception {
        return new StringArray(data_, 16);
    }

    public MarketDataUnsubscribeRequest clone() {
        try {
            MessageData messageDataClone = data_.clone();
            return new MarketDataUnsubscribeRequest(info_, messageDataClone);
        } catch (Exception ex) {
            // A failed copy returns null, not an exception.
            return null;
        }
    }
}

/*
 * Wraps a bar update message whose body is one BarSymbolEntry group starting at offset 8 in a
 * 57-sized buffer. The copy constructor rejects message info of another type, and clone copies the
 * buffer.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class BarUpdate extends Message {

    public BarUpdate() {
        super(Info.BarUpdate, new MessageData(57));
        data_.setInt(4, 28);
    }

    public BarUpdate(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.BarUpdate)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    /**
     * The entry is a view over this message's buffer, not a copy.
     */
    public BarSymbolEntry update() throws Exception {
        return new BarSymbolEntry(data_, 8);
    }

    @Override
    public BarUpdate clone() {
        try {
            MessageData data = data_.clone();
            return new BarUpdate(info_, data);
        } catch (Exception ex) {
            return null;
        }
    }
}

/*
 * Typed view of a market data update whose body is a snapshot group starting at offset 8 of a
 * 49-byte MessageData. A foreign buffer is accepted only if its MessageInfo matches this kind.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class MarketDataUpdate extends Message {
    public MarketDataUpdate() {
        super(Info.MarketDataUpdate, new MessageData(49));
        // Writes this class's fixed value 14 at offset 4.
        data_.setInt(4, 14);
    }

    public MarketDataUpdate(MessageInfo info, MessageData data)
            throws Exception {
        super(info, data);
        if (!info.is(Info.MarketDataUpdate))
            throw new Exception("Invalid message type cast operation");
    }

    /**
     * The snapshot shares this message's buffer, so edits made through it change the update in
     * place.
     */
    public MarketDataSnapshot snapshot() throws Exception {
        return new MarketDataSnapshot(data_, 8);
    }

    public MarketDataUpdate clone() {
        try {
            MessageData messageDataClone = data_.clone();
            return new MarketDataUpdate(info_, messageDataClone);
        } catch (Exception ex) {
            return null;
        }
    }
}

/*
 * Typed view of a compressed market data update: its body is a compressed snapshot block starting
 * at offset 8 of a 20-byte MessageData. Wrapping an existing buffer checks that the MessageInfo is
 * of this kind.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class MarketDataUpdateCompressedBlock extends Message {
    public MarketDataUpdateCompressedBlock() {
        super(Info.MarketDataUpdateCompressedBlock, new MessageData(20));
        // Writes this class's fixed value 22 at offset 4.
        data_.setInt(4, 22);
    }

    public MarketDataUpdateCompressedBlock(MessageInfo info, MessageData data)
            throws Exception {
        super(info, data);
        if (!info.is(Info.MarketDataUpdateCompressedBlock))
            throw new Exception("Invalid message type cast operation");
    }

    public MarketDataSnapshotCompressedBlock snapshotBlock() throws Exception {
        // Each call builds a new block view over the same buffer, so writes through it change this
        // message.
        return new MarketDataSnapshotCompressedBlock(data_, 8);
    }

    public MarketDataUpdateCompressedBlock clone() {
        try {
            MessageData messageDataClone = data_.clone();
            return new MarketDataUpdateCompressedBlock(info_, messageDataClone);
        } catch (Exception ex) {
            // Copy failures show up as null, so callers must check the result.
            return null;
        }
    }
}

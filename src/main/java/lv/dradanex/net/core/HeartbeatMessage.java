/*
 * Heartbeat message with no fields of its own, laid out by HeartbeatMessageInfo. Cloning copies
 * the data and returns null if that copy throws.
 */
package lv.dradanex.net.core;

class HeartbeatMessage extends Message {

    public HeartbeatMessage() {
        super(HeartbeatMessageInfo.instance, HeartbeatMessageInfo.instance.createData());
    }

    public HeartbeatMessage(MessageInfo info, MessageData data) {
        super(info, data);
    }

    public HeartbeatMessage clone() {
        try {
            MessageData data = data_.clone();
            return new HeartbeatMessage(info_, data);
        } catch (Exception ex) {
            return null;
        }
    }
}

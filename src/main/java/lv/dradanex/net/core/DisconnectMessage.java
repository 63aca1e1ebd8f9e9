/*
 * Wraps a disconnect message. It reads and writes an optional string at byte offset 8 and a reason
 * code at offset 16 of its MessageData, with the layout taken from DisconnectMessageInfo.instance.
 */
package lv.dradanex.net.core;

import java.io.UnsupportedEncodingException;

class DisconnectMessage extends Message {

    public DisconnectMessage() {
        super(DisconnectMessageInfo.instance, DisconnectMessageInfo.instance.createData());
    }

    public DisconnectMessage(MessageInfo info, MessageData data) {
        super(info, data);
    }

    public String getText() throws UnsupportedEncodingException {
        return data_.getStringNull(8);
    }

    public void setText(String value) throws Exception {
        data_.setStringNull(8, value);
    }

    /**
     * The reason is read only for core versions 1 to 31; for example, version 0 or 32 yields
     * ReasonCode.UNKNOWN without reading offset 16.
     */
    public ReasonCode getReason() throws Exception {
        return DisconnectMessageInfo.supportsReason(data_.getCoreVersion()) ? ReasonCode.fromUInt(data_.getUInt(16)) : ReasonCode.UNKNOWN;
    }

    /**
     * For core versions without a reason field the value is dropped silently.
     */
    public void setReason(ReasonCode value) throws Exception {
        if (DisconnectMessageInfo.supportsReason(data_.getCoreVersion())) {
            data_.setUInt(16, value.toUInt());
        }
    }

    /**
     * Returns null if copying the data throws; the copy keeps the same info object.
     */
    public DisconnectMessage clone() {
        try {
            MessageData data = data_.clone();
            return new DisconnectMessage(info_, data);
        } catch (Exception ex) {
            return null;
        }
    }
}

/*
 * Typed view of a notification message laid out in a 32-byte MessageData: an id string at 8, a
 * type number at 16, a severity number at 20 and nullable text at 24. Enum fields go through the
 * toUInt and fromUInt mappings of their enums. Wrapping an existing buffer checks the MessageInfo
 * kind first.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Notification extends Message {
    public Notification() {
        super(Info.Notification, new MessageData(32));
        // Writes this class's fixed value 15 at offset 4.
        data_.setInt(4, 15);
    }

    public Notification(MessageInfo info, MessageData data) throws Exception {
        super(info, data);
        if (!info.is(Info.Notification))
            throw new Exception("Invalid message type cast operation");
    }

    public void setId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getId() throws Exception {
        return data_.getString(8);
    }

    /**
     * The value is converted with toUInt before writing, so a null type cannot be stored.
     */
    public void setType(NotificationType value) throws Exception {
        data_.setUInt(16, value.toUInt());
    }

    public NotificationType getType() throws Exception {
        // Throws if the stored number is not 0 or 1, the only numbers NotificationType maps.
        return NotificationType.fromUInt(data_.getUInt(16));
    }

    public void setSeverity(NotificationSeverity value) throws Exception {
        data_.setUInt(20, value.toUInt());
    }

    public NotificationSeverity getSeverity() throws Exception {
        return NotificationSeverity.fromUInt(data_.getUInt(20));
    }

    public void setText(String value) throws Exception {
        // Uses the nullable string accessor, so text may be null, unlike the id.
        data_.setStringNull(24, value);
    }

    public String getText() throws Exception {
        return data_.getStringNull(24);
    }

    public Notification clone() {
        try {
            MessageData messageDataClone = data_.clone();
            return new Notification(info_, messageDataClone);
        } catch (Exception ex) {
            return null;
        }
    }
}

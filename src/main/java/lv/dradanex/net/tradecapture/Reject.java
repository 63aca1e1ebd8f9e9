/*
 * Represents a reject message whose fields sit at fixed offsets in a MessageData: a request id
 * string, a RejectReason code and optional text. A new instance allocates its own buffer, while
 * the second constructor wraps existing data only when the given info identifies a Reject.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Reject extends Message {

    public Reject() {
        super(Info.Reject, new MessageData(28));
        data_.setInt(4, 8);
    }

    public Reject(MessageInfo info, MessageData data) throws Exception {
        super(info, data);

        if (!info.is(Info.Reject)) {
            throw new Exception("Invalid message type cast operation");
        }
    }

    public void setRequestId(String value) throws Exception {
        data_.setString(8, value);
    }

    public String getRequestId() throws Exception {
        return data_.getString(8);
    }

    /**
     * The value must be non-null. getReason throws if the stored code lies outside 0 to 3.
     */
    public void setReason(RejectReason value) throws Exception {
        data_.setUInt(16, value.toUInt());
    }

    public RejectReason getReason() throws Exception {
        return RejectReason.fromUInt(data_.getUInt(16));
    }

    public void setText(String value) throws Exception {
        // The text is nullable, so it may be set to null and read back as null.
        data_.setUStringNull(20, value);
    }

    public String getText() throws Exception {
        return data_.getUStringNull(20);
    }

    /**
     * Builds a new Reject from data_.clone() and the same info_. If either step throws, null is
     * returned.
     */
    @Override
    public Reject clone() {
        Reject clonedMessage = null;

        try {
            MessageData data = data_.clone();
            clonedMessage = new Reject(info_, data);
        } catch (Exception ex) {
            // Ignore
        }
        return clonedMessage;
    }
}

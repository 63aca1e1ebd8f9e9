/*
 * Wraps a 28-byte rejection message with a request id string at offset 8, a reason code stored as
 * an unsigned int at 16, and a text field at 20. The text field uses the buffer's UString
 * accessors rather than the plain string ones. Building from scratch stamps a fixed type value at
 * offset 4, and adopting a buffer requires matching message info.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Reject extends Message {

  public Reject() {
    super(Info.Reject, new MessageData(28));
    data_.setInt(4, 22);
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

  public void setReason(RejectReason value) throws Exception {
    // value must be non-null. Its toUInt code, for example 1 for REQUEST_CANCELLED, is what gets
    // stored.
    data_.setUInt(16, value.toUInt());
  }

  public RejectReason getReason() throws Exception {
    // A stored code above 3 makes fromUInt throw rather than fall back to OTHER.
    return RejectReason.fromUInt(data_.getUInt(16));
  }

  public void setText(String value) throws Exception {
    data_.setUString(20, value);
  }

  public String getText() throws Exception {
    return data_.getUString(20);
  }

  public Reject clone() {
    try {
      MessageData data = data_.clone();
      // Copies the data but reuses the info reference, and returns null if anything throws.
      return new Reject(info_, data);
    } catch (Exception ex) {
      return null;
    }
  }
}

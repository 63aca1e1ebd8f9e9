/*
 * Wraps a 24-byte request buffer with an id string at offset 8 and a symbol id string at offset
 * 16. A fixed type value at offset 4 is written only when the message is built from scratch.
 * Adopting an existing buffer requires its info to match this message type.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class PeriodicityListRequest extends Message {

  public PeriodicityListRequest() {
    super(Info.PeriodicityListRequest, new MessageData(24));
    // Not repeated by the adopting constructor, which keeps the type value already in the supplied
    // buffer.
    data_.setInt(4, 8);
  }

  public PeriodicityListRequest(MessageInfo info, MessageData data) throws Exception {
    super(info, data);
    if (!info.is(Info.PeriodicityListRequest)) {
      throw new Exception("Invalid message type cast operation");
    }
  }

  public void setId(String value) throws Exception {
    data_.setString(8, value);
  }

  public String getId() throws Exception {
    return data_.getString(8);
  }

  public void setSymbolId(String value) throws Exception {
    data_.setString(16, value);
  }

  public String getSymbolId() throws Exception {
    return data_.getString(16);
  }

  /**
   * The data is copied, but the clone shares the same info reference. Any exception during copying
   * or construction yields null.
   */
  public PeriodicityListRequest clone() {
    try {
      MessageData data = data_.clone();
      return new PeriodicityListRequest(info_, data);
    } catch (Exception ex) {
      return null;
    }
  }
}

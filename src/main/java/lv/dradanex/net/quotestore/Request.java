/*
 * Wraps a 16-byte request buffer that carries only an id string at offset 8, after a fixed type
 * value that the no-argument constructor writes at offset 4. The adopting constructor accepts a
 * buffer only when its info matches this message type and otherwise throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Request extends Message {

  public Request() {
    super(Info.Request, new MessageData(16));
    data_.setInt(4, 4);
  }

  public Request(MessageInfo info, MessageData data) throws Exception {
    super(info, data);
    if (!info.is(Info.Request)) {
      throw new Exception("Invalid message type cast operation");
    }
  }

  public void setId(String value) throws Exception {
    data_.setString(8, value);
  }

  public String getId() throws Exception {
    return data_.getString(8);
  }

  public Request clone() {
    try {
      MessageData data = data_.clone();
      // The buffer is copied, but the same info object is reused. A failure anywhere returns null.
      return new Request(info_, data);
    } catch (Exception ex) {
      return null;
    }
  }
}

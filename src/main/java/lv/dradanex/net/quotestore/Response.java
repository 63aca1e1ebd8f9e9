/*
 * Wraps a 16-byte response buffer holding a request id string at offset 8. The no-argument
 * constructor writes a fixed type value at offset 4. The adopting constructor checks that the
 * supplied info is this message type and throws otherwise.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Response extends Message {

  public Response() {
    super(Info.Response, new MessageData(16));
    // Only fresh buffers get this type value; adopted buffers keep their own.
    data_.setInt(4, 5);
  }

  public Response(MessageInfo info, MessageData data) throws Exception {
    super(info, data);
    if (!info.is(Info.Response)) {
      throw new Exception("Invalid message type cast operation");
    }
  }

  public void setRequestId(String value) throws Exception {
    data_.setString(8, value);
  }

  public String getRequestId() throws Exception {
    return data_.getString(8);
  }

  public Response clone() {
    try {
      MessageData data = data_.clone();
      // Copies the data, shares the info reference, and returns null if the copy or the type check
      // throws.
      return new Response(info_, data);
    } catch (Exception ex) {
      return null;
    }
  }
}

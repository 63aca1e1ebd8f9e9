/*
 * Wraps a 24-byte message buffer that holds a request id string at offset 8 and the header of a
 * string array of periodicities at offset 16. The no-argument constructor allocates a new buffer.
 * The other constructor adopts an existing buffer, but only if its info names this message type.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;
import lv.dradanex.net.core.StringArray;

public class PeriodicityListReport extends Message {

  public PeriodicityListReport() {
    super(Info.PeriodicityListReport, new MessageData(24));
    // Stamps the fixed type value at offset 4 only for a freshly allocated buffer. The adopting
    // constructor keeps whatever value the supplied buffer already holds.
    data_.setInt(4, 9);
  }

  public PeriodicityListReport(MessageInfo info, MessageData data) throws Exception {
    super(info, data);
    if (!info.is(Info.PeriodicityListReport)) {
      throw new Exception("Invalid message type cast operation");
    }
  }

  public void setRequestId(String value) throws Exception {
    data_.setString(8, value);
  }

  public String getRequestId() throws Exception {
    return data_.getString(8);
  }

  public StringArray periodicities() throws Exception {
    // Returns a fresh view on each call, and writes through it land directly in this message's
    // buffer.
    return new StringArray(data_, 16);
  }

  public PeriodicityListReport clone() {
    try {
      MessageData data = data_.clone();
      // Passing through the checking constructor means a mismatched info throws, and the catch
      // then turns that into a null result.
      return new PeriodicityListReport(info_, data);
    } catch (Exception ex) {
      return null;
    }
  }
}

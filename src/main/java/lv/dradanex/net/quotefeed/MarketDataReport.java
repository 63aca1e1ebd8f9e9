/*
 * Presents a message buffer as a report holding a request identifier and an array of market data
 * snapshots, all read and written at fixed byte offsets of one shared buffer.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class MarketDataReport extends Message {
  public MarketDataReport() {
    super(Info.MarketDataReport, new MessageData(24));
    // Writes the constant 13 at offset 4 of the new 24-byte buffer; the constructor that wraps
    // existing data skips this.
    data_.setInt(4, 13);
  }

  public MarketDataReport(MessageInfo info, MessageData data) throws Exception {
    super(info, data);

    if (!info.is(Info.MarketDataReport))
      throw new Exception("Invalid message type cast operation");
  }

  public void setRequestId(String value) throws Exception {
    data_.setString(8, value);
  }

  public String getRequestId() throws Exception {
    return data_.getString(8);
  }

  public MarketDataSnapshotArray snapshots() throws Exception {
    return new MarketDataSnapshotArray(data_, 16);
  }

  public MarketDataReport clone() {
    try {
      MessageData data = data_.clone();
      return new MarketDataReport(info_, data);
    } catch (Exception e) {
      return null;
    }
  }
}

/*
 * Presents a message buffer as a subscription report carrying a request identifier, an array of
 * snapshots and an array of subscription errors that only protocol minor 23 and later carry.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class MarketDataSubscribeReport extends Message {
  public MarketDataSubscribeReport() {
    super(Info.MarketDataSubscribeReport, new MessageData(32));
    data_.setInt(4, 17);
  }

  public MarketDataSubscribeReport(MessageInfo info, MessageData data) throws Exception {
    super(info, data);

    if (!info.is(Info.MarketDataSubscribeReport))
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

  public SubscriptionErrorGroupArray errors() throws Exception {
    // With message minor 23 or later the array is unrestricted; otherwise it requires minor 23, so
    // with minor 22 length returns 0, resize does nothing and item throws.
    return data_.getProtocolMinorVersion() >= 23 ? new SubscriptionErrorGroupArray(data_, 24) : new SubscriptionErrorGroupArray(data_, 24, 4, 23);
  }

  public MarketDataSubscribeReport clone() {
    try {
      MessageData data = data_.clone();
      return new MarketDataSubscribeReport(info_, data);
    } catch (Exception e) {
      return null;
    }
  }
}

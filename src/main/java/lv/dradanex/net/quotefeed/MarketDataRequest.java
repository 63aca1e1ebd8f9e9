/*
 * Presents a message buffer as a request holding an identifier and an array of symbol entries,
 * each accessor reading or writing a fixed offset of the shared buffer.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class MarketDataRequest extends Message {
  public MarketDataRequest() {
    super(Info.MarketDataRequest, new MessageData(24));
    data_.setInt(4, 20);
  }

  public MarketDataRequest(MessageInfo info, MessageData data) throws Exception {
    super(info, data);

    if (!info.is(Info.MarketDataRequest))
      throw new Exception("Invalid message type cast operation");
  }

  public void setId(String value) throws Exception {
    data_.setString(8, value);
  }

  public String getId() throws Exception {
    return data_.getString(8);
  }

  public MarketDataSymbolEntryArray symbolEntries() throws Exception {
    return new MarketDataSymbolEntryArray(data_, 16);
  }

  public MarketDataRequest clone() {
    try {
      MessageData data = data_.clone();
      return new MarketDataRequest(info_, data);
    } catch (Exception e) {
      return null;
    }
  }
}

/*
 * Presents a message buffer as a subscription request with an identifier, an array of symbol
 * entries and an optional frequency priority stored as a nullable int at offset 24.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class MarketDataSubscribeRequest extends Message {
  public MarketDataSubscribeRequest() {
    super(Info.MarketDataSubscribeRequest, new MessageData(28));
    // Writes the constant 16 at offset 4 of the fresh 28-byte buffer; the wrapping constructor
    // leaves existing bytes alone.
    data_.setInt(4, 16);
  }

  public MarketDataSubscribeRequest(MessageInfo info, MessageData data) throws Exception {
    super(info, data);

    if (!info.is(Info.MarketDataSubscribeRequest))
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

  public void setFrequencyPriority(Integer value) throws Exception {
    // Uses the nullable int accessors rather than setInt, so the field is read back as an Integer.
    data_.setIntNull(24, value);
  }

  public Integer getFrequencyPriority() throws Exception {
    return data_.getIntNull(24);
  }

  public MarketDataSubscribeRequest clone() {
    try {
      MessageData data = data_.clone();
      return new MarketDataSubscribeRequest(info_, data);
    } catch (Exception e) {
      return null;
    }
  }
}

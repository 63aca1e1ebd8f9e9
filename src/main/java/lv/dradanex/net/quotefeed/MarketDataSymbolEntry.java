/*
 * Reads and writes one symbol entry record at a buffer offset: an identifier string at the start
 * and an unsigned short market depth eight bytes later.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataSymbolEntry {
  MessageData data_;
  int offset_;

  public MarketDataSymbolEntry(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
  }

  public void setId(String value) throws Exception {
    data_.setString(offset_, value);
  }

  public String getId() throws Exception {
    return data_.getString(offset_);
  }

  public void setMarketDepth(short value) throws Exception {
    data_.setUShort(offset_ + 8, value);
  }

  public short getMarketDepth() throws Exception {
    return data_.getUShort(offset_ + 8);
  }
}

/*
 * Views an optional symbol entry through an int slot storing the group's offset, with zero meaning
 * absent; the identifier and market depth are read relative to that resolved offset.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataSymbolEntryNull {
  MessageData data_;
  int offset_;

  public MarketDataSymbolEntryNull(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
  }

  public boolean hasValue() throws Exception {
    return data_.getInt(offset_) != 0;
  }

  public void setId(String value) throws Exception {
    data_.setString(getDataOffset(), value);
  }

  public String getId() throws Exception {
    return data_.getString(getDataOffset());
  }

  public void setMarketDepth(short value) throws Exception {
    data_.setUShort(getDataOffset() + 8, value);
  }

  public short getMarketDepth() throws Exception {
    return data_.getUShort(getDataOffset() + 8);
  }

  int getDataOffset() throws Exception {
    int offset = data_.getInt(offset_);
    // An empty slot makes every accessor but hasValue throw here.
    if (offset == 0)
      throw new Exception("Group is not allocated");

    return offset;
  }
}

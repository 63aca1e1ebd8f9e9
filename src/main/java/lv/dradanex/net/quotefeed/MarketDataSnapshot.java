/*
 * Gives typed access to one snapshot record at a byte offset inside a shared message buffer: an
 * identifier, a symbol, an origin time, bid and ask counts, a nested entry array, and two fields
 * that exist only in newer protocol minor versions.
 */
package lv.dradanex.net.quotefeed;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class MarketDataSnapshot {
  MessageData data_;
  /**
   * Start of the record; every field is addressed relative to it, ending with the tick type at
   * offset 37.
   */
  int offset_;

  public MarketDataSnapshot(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
  }

  public void setId(String value) throws Exception {
    data_.setString(offset_, value);
  }

  public String getId() throws Exception {
    return data_.getString(offset_);
  }

  public void setSymbolId(String value) throws Exception {
    data_.setString(offset_ + 8, value);
  }

  public String getSymbolId() throws Exception {
    return data_.getString(offset_ + 8);
  }

  public void setOrigTime(Date value) throws Exception {
    data_.setDateTime(offset_ + 16, value);
  }

  public Date getOrigTime() throws Exception {
    return data_.getDateTime(offset_ + 16);
  }

  public void setBidCount(short value) throws Exception {
    data_.setShort(offset_ + 24, value);
  }

  public short getBidCount() throws Exception {
    return data_.getShort(offset_ + 24);
  }

  public void setAskCount(short value) throws Exception {
    data_.setShort(offset_ + 26, value);
  }

  public short getAskCount() throws Exception {
    return data_.getShort(offset_ + 26);
  }

  public MarketDataEntryArray entries() throws Exception {
    return new MarketDataEntryArray(data_, offset_ + 28);
  }

  public void setIndicativeTick(boolean value) throws Exception {
    // Below minor version 2 the write is silently dropped, and the getter reports false without
    // reading offset 36.
    if (data_.getProtocolMinorVersion() >= 2)
      data_.setBool(offset_ + 36, value);
  }

  public boolean getIndicativeTick() throws Exception {
    return data_.getProtocolMinorVersion() >= 2 && data_.getBool(offset_ + 36);
  }

  public void setTickType(TickType value) throws Exception {
    // Before minor 11 nothing is written, and the getter decodes 0 instead of reading offset 37.
    if (data_.getProtocolMinorVersion() >= 11)
      data_.setUInt(offset_ + 37, value.toUInt());
  }

  public TickType getTickType() throws Exception {
    return TickType.fromUInt(
      data_.getProtocolMinorVersion() >= 11 ? data_.getUInt(offset_ + 37) : 0);
  }
}

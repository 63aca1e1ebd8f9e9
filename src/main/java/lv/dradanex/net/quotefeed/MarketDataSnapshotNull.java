/*
 * Mirrors the snapshot field layout for an optional snapshot referenced through an int slot: the
 * slot stores the group's offset, with zero meaning no group. Every accessor first resolves that
 * offset, then uses the same relative positions as a plain snapshot, including the version-gated
 * indicative tick and tick type.
 */
package lv.dradanex.net.quotefeed;

import java.util.Date;

import lv.dradanex.net.core.MessageData;

public class MarketDataSnapshotNull {
  MessageData data_;
  int offset_;

  public MarketDataSnapshotNull(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
  }

  /**
   * Reads the slot itself without resolving it, so unlike the field accessors it works on an empty
   * slot.
   */
  public boolean hasValue() throws Exception {
    return data_.getInt(offset_) != 0;
  }

  public void setId(String value) throws Exception {
    data_.setString(getDataOffset(), value);
  }

  public String getId() throws Exception {
    return data_.getString(getDataOffset());
  }

  public void setSymbolId(String value) throws Exception {
    data_.setString(getDataOffset() + 8, value);
  }

  public String getSymbolId() throws Exception {
    return data_.getString(getDataOffset() + 8);
  }

  public void setOrigTime(Date value) throws Exception {
    data_.setDateTime(getDataOffset() + 16, value);
  }

  public Date getOrigTime() throws Exception {
    return data_.getDateTime(getDataOffset() + 16);
  }

  public void setBidCount(short value) throws Exception {
    data_.setShort(getDataOffset() + 24, value);
  }

  public short getBidCount() throws Exception {
    return data_.getShort(getDataOffset() + 24);
  }

  public void setAskCount(short value) throws Exception {
    data_.setShort(getDataOffset() + 26, value);
  }

  public short getAskCount() throws Exception {
    return data_.getShort(getDataOffset() + 26);
  }

  public MarketDataEntryArray entries() throws Exception {
    return new MarketDataEntryArray(data_, getDataOffset() + 28);
  }

  public void setIndicativeTick(boolean value) throws Exception {
    // The version check runs before getDataOffset, so below minor 2 an unallocated slot does not
    // throw here.
    if (data_.getProtocolMinorVersion() >= 2)
      data_.setBool(getDataOffset() + 36, value);
  }

  public boolean getIndicativeTick() throws Exception {
    return data_.getProtocolMinorVersion() >= 2 && data_.getBool(getDataOffset() + 36);
  }

  public void setTickType(TickType value) throws Exception {
    if (data_.getProtocolMinorVersion() >= 11)
      data_.setUInt(getDataOffset() + 37, value.toUInt());
  }

  public TickType getTickType() throws Exception {
    return TickType.fromUInt(
      data_.getProtocolMinorVersion() >= 11 ? data_.getUInt(getDataOffset() + 37) : 0);
  }

  int getDataOffset() throws Exception {
    // For example, a slot holding 64 sends getBidCount to offset 88.
    int offset = data_.getInt(offset_);
    if (offset == 0)
      throw new Exception("Group is not allocated");

    return offset;
  }
}

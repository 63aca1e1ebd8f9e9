/*
 * Views an optional compressed block through an int slot holding the group's offset; zero means
 * absent, and every field access follows the stored offset.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.ByteArray;
import lv.dradanex.net.core.MessageData;

public class MarketDataSnapshotCompressedBlockNull {
  MessageData data_;
  int offset_;

  public MarketDataSnapshotCompressedBlockNull(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
  }

  public boolean hasValue() throws Exception {
    return data_.getInt(offset_) != 0;
  }

  public void setCompressionType(MarketDataCompressionType value) throws Exception {
    data_.setUInt(getDataOffset(), value.toUInt());
  }

  public MarketDataCompressionType getCompressionType() throws Exception {
    return MarketDataCompressionType.fromUInt(data_.getUInt(getDataOffset()));
  }

  public ByteArray block() throws Exception {
    return new ByteArray(data_, getDataOffset() + 4);
  }

  /**
   * Resolves the slot to the group start; an unallocated slot makes every accessor except hasValue
   * throw, so check hasValue first.
   */
  int getDataOffset() throws Exception {
    int offset = data_.getInt(offset_);
    if (offset == 0)
      throw new Exception("Group is not allocated");

    return offset;
  }
}

/*
 * Reads and writes one compressed block record at a buffer offset: a compression type code at the
 * start, followed by a byte array beginning four bytes later, both in the caller's buffer.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.ByteArray;
import lv.dradanex.net.core.MessageData;

public class MarketDataSnapshotCompressedBlock {
  MessageData data_;
  int offset_;

  public MarketDataSnapshotCompressedBlock(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
  }

  public void setCompressionType(MarketDataCompressionType value) throws Exception {
    data_.setUInt(offset_, value.toUInt());
  }

  public MarketDataCompressionType getCompressionType() throws Exception {
    return MarketDataCompressionType.fromUInt(data_.getUInt(offset_));
  }

  public ByteArray block() throws Exception {
    return new ByteArray(data_, offset_ + 4);
  }
}

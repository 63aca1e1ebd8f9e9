/*
 * Views an array of optional snapshots stored as int slots holding group offsets. newItem
 * allocates a 41-byte group for an index and returns a plain writable snapshot at it; item returns
 * the nullable view, which resolves the slot on each access. Every operation is gated on the
 * array's minimum protocol minor version.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataSnapshotNullArray {
  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public MarketDataSnapshotNullArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public MarketDataSnapshotNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int length) throws Exception {
    if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
      data_.resizeArray(offset_, length, 4);
  }

  public int length() throws Exception {
    return (protocolMinorVersion_ <= data_.getProtocolMinorVersion() ?
      data_.getArrayLength(offset_) :
      0);
  }

  public MarketDataSnapshot newItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
    // 41 must equal the snapshot item size used by MarketDataSnapshotArray.resize.
    int groupOffset = data_.newGroup(arrayItemOffset, 41);
    return new MarketDataSnapshot(data_, groupOffset);
  }

  public MarketDataSnapshotNull item(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
    return new MarketDataSnapshotNull(data_, arrayItemOffset);
  }
}

/*
 * Views an array of optional compressed blocks whose items are 4-byte offset slots rather than
 * inline records. newItem allocates a 12-byte group for an index and returns a writable block,
 * while item returns the nullable view that reads the slot, so a slot's fields are only reachable
 * through item once a group exists for it.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataSnapshotCompressedBlockNullArray {
  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public MarketDataSnapshotCompressedBlockNullArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public MarketDataSnapshotCompressedBlockNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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

  public MarketDataSnapshotCompressedBlock newItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
    // 12 matches the inline record size used by the non-nullable compressed block array.
    int groupOffset = data_.newGroup(arrayItemOffset, 12);
    return new MarketDataSnapshotCompressedBlock(data_, groupOffset);
  }

  public MarketDataSnapshotCompressedBlockNull item(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
    return new MarketDataSnapshotCompressedBlockNull(data_, arrayItemOffset);
  }
}

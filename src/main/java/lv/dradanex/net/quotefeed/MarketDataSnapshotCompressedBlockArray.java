/*
 * Views an array of 12-byte compressed block records in a message buffer, handing out per-index
 * wrappers and disabling access when the message's minor version is below the array's required
 * minimum.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataSnapshotCompressedBlockArray {
  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public MarketDataSnapshotCompressedBlockArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public MarketDataSnapshotCompressedBlockArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int length) throws Exception {
    // When the gate fails, resize does nothing and length reports 0, while item throws instead of
    // returning a wrapper.
    if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
      data_.resizeArray(offset_, length, 12);
  }

  public int length() throws Exception {
    return (protocolMinorVersion_ <= data_.getProtocolMinorVersion() ?
      data_.getArrayLength(offset_) :
      0);
  }

  public MarketDataSnapshotCompressedBlock item(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    // The item offset comes from the buffer's array bookkeeping; the block wrapper then addresses
    // its fields relative to it.
    int offset = data_.getArrayItemOffset(offset_, index);
    return new MarketDataSnapshotCompressedBlock(data_, offset);
  }
}

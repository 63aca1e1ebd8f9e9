/*
 * Views an array of fixed-size snapshot records inside a message buffer, returning per-index
 * snapshot wrappers and gating every operation on the protocol minor version the array was created
 * with.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataSnapshotArray {
  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  /**
   * Minimum message minor version for the array; the two-argument constructor uses 0, so the gate
   * passes for any non-negative message version.
   */
  int protocolMinorVersion_;

  public MarketDataSnapshotArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public MarketDataSnapshotArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int length) throws Exception {
    if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
      data_.resizeArray(offset_, length, 41);
  }

  public int length() throws Exception {
    return (protocolMinorVersion_ <= data_.getProtocolMinorVersion() ?
      data_.getArrayLength(offset_) :
      0);
  }

  public MarketDataSnapshot item(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int offset = data_.getArrayItemOffset(offset_, index);
    return new MarketDataSnapshot(data_, offset);
  }
}

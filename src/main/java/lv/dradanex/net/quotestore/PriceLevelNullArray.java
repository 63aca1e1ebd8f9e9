/*
 * Manages an array of optional price levels in which each 4-byte slot holds either 0 or the offset
 * of a 16-byte group elsewhere in the buffer. newItem allocates a group for a slot and returns a
 * writable PriceLevel on it. item returns a PriceLevelNull over the slot itself, so callers can
 * test hasValue before reading. Every method shares the minor-version gate: a newer wrapper
 * ignores resize, reports length 0 and throws from newItem and item.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class PriceLevelNullArray {

  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public PriceLevelNullArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public PriceLevelNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int length) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }
    // The elements are 4-byte offset slots, not the 16-byte records themselves.
    data_.resizeArray(offset_, length, 4);
  }

  public int length() throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return 0;
    }
    return data_.getArrayLength(offset_);
  }

  public PriceLevel newItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int offset = data_.getArrayItemOffset(offset_, index);
    // newGroup receives the slot's offset and returns where the 16-byte group lives. The
    // PriceLevel is then built on that returned offset, not on the slot.
    int dataOffset = data_.newGroup(offset, 16);
    return new PriceLevel(data_, dataOffset);
  }

  public PriceLevelNull item(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int offset = data_.getArrayItemOffset(offset_, index);
    // Built on the slot rather than on the group, so the stored offset is read again on every
    // access.
    return new PriceLevelNull(data_, offset);
  }
}

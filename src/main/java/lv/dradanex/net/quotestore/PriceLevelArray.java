/*
 * Treats part of a MessageData buffer as an array of inline 16-byte PriceLevel records. Resize,
 * length and item access are gated on the protocol minor version. If the wrapper is newer than the
 * buffer, resize is ignored, length reports 0 and item throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class PriceLevelArray {

  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public PriceLevelArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public PriceLevelArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int length) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }
    // The element size of 16 must match PriceLevel's footprint: price at +0 and size at +8, each 8
    // bytes.
    data_.resizeArray(offset_, length, 16);
  }

  public int length() throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return 0;
    }
    return data_.getArrayLength(offset_);
  }

  public PriceLevel item(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int offset = data_.getArrayItemOffset(offset_, index);
    // The returned PriceLevel points into this buffer, so setting its price or size changes the
    // stored item itself.
    return new PriceLevel(data_, offset);
  }
}

/*
 * Views an array of symbol entry records in a message buffer, returning per-index wrappers whose
 * offsets come from the buffer's array bookkeeping, with access gated on a minimum protocol minor
 * version.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataSymbolEntryArray {
  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public MarketDataSymbolEntryArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public MarketDataSymbolEntryArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int length) throws Exception {
    if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
      data_.resizeArray(offset_, length, 10);
  }

  public int length() throws Exception {
    return (protocolMinorVersion_ <= data_.getProtocolMinorVersion() ?
      data_.getArrayLength(offset_) :
      0);
  }

  public MarketDataSymbolEntry item(int index) throws Exception {
    // Checked before computing the offset, so an unsupported array never yields a wrapper.
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int offset = data_.getArrayItemOffset(offset_, index);
    return new MarketDataSymbolEntry(data_, offset);
  }
}

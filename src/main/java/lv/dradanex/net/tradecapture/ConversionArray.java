/*
 * Views an array of conversion records stored inline in a MessageData buffer, 12 bytes each. Like
 * the other arrays, it skips resize, reports length 0, and throws on item when its minor protocol
 * version is newer than the message's.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class ConversionArray {
  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public ConversionArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public ConversionArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int length) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }
    // Each element holds one whole Conversion: 4 bytes for the type code plus 8 for the rate.
    data_.resizeArray(offset_, length, 12);
  }

  public int length() throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return 0;
    }
    return data_.getArrayLength (offset_);
  }

  public Conversion item(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int itemOffset = data_.getArrayItemOffset(offset_, index);
    // The view points straight at the element, with no separate allocation and no presence test.
    return new Conversion(data_, itemOffset);
  }

}

/*
 * Views an array of conversion types stored as 4-byte unsigned codes in a MessageData buffer. When
 * the array's minor protocol version is newer than the message's, resize and setItem return
 * without effect, length reports 0, and getItem throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class ConversionTypeArray {
  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public ConversionTypeArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public ConversionTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int length) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }
    // 4 bytes per element, one unsigned code each.
    data_.resizeArray(offset_, length, 4);
  }

  public int length() throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return 0;
    }
    return data_.getArrayLength (offset_);
  }

  public void setItem(int index, lv.dradanex.net.tradecapture.ConversionType value) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }
    int itemOffset = data_.getArrayItemOffset(offset_, index);
    // Needs a non-null value because toUInt is called on it; the nullable array class is the one
    // that can store absent items.
    data_.setUInt(itemOffset, value.toUInt());
  }

  public lv.dradanex.net.tradecapture.ConversionType getItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int itemOffset = data_.getArrayItemOffset(offset_, index);
    // Stored codes above 12 make fromUInt throw.
    return lv.dradanex.net.tradecapture.ConversionType.fromUInt(data_.getUInt(itemOffset));
  }

}

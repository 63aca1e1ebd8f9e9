/*
 * Views an array of optional conversion types in 4-byte slots, written and read with the nullable
 * unsigned accessors so that an item can be absent. The same minor-version gate applies: an array
 * newer than the message ignores resize and setItem, reports length 0, and throws on getItem.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class ConversionTypeNullArray {
  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public ConversionTypeNullArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public ConversionTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int length) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }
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
    // Only a non-null value is converted; null goes to setUIntNull unchanged, which marks the slot
    // absent.
    if (value != null) {
      data_.setUIntNull(itemOffset, value.toUInt());
    }
    else {
      data_.setUIntNull(itemOffset, null);
    }
  }

  public lv.dradanex.net.tradecapture.ConversionType getItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int itemOffset = data_.getArrayItemOffset(offset_, index);
    Integer value = data_.getUIntNull(itemOffset);
    // Absent slots come back as null, while present codes outside 0 to 12 make fromUInt throw.
    if (value != null) {
      return lv.dradanex.net.tradecapture.ConversionType.fromUInt(value);
    }
    return null;
  }

}

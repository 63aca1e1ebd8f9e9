/*
 * Stores optional RejectReason values in 4-byte slots through the buffer's nullable unsigned-int
 * accessors, so that an item can be null. The minor-version check precedes every call. A wrapper
 * newer than the buffer skips resize and setItem, reports length 0 and refuses getItem with an
 * exception.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class RejectReasonNullArray {

  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public RejectReasonNullArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public RejectReasonNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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
    return data_.getArrayLength(offset_);
  }

  public void setItem(int index, RejectReason value) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }
    int offset = data_.getArrayItemOffset(offset_, index);
    // The value is converted with toUInt only when present, because a null reference cannot be
    // converted.
    if (value != null) {
      data_.setUIntNull(offset, value.toUInt());
    } else {
      data_.setUIntNull(offset, null);
    }
  }

  public RejectReason getItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int offset = data_.getArrayItemOffset(offset_, index);
    Integer value = data_.getUIntNull(offset);
    // A present code of 3 decodes to OTHER, while a present code outside 0 to 3 throws.
    return value != null ? RejectReason.fromUInt(value) : null;
  }
}

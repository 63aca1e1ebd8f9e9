/*
 * Keeps RejectReason values as 4-byte unsigned codes in a MessageData array, using the same
 * minor-version gate as the other array wrappers. When this wrapper's minor version exceeds the
 * buffer's, resize and setItem are ignored, length reads 0 and getItem throws. Codes pass through
 * RejectReason.toUInt and fromUInt.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class RejectReasonArray {

  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public RejectReasonArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    // Both versions default to 0, so the gate only blocks when the buffer reports a negative minor
    // version.
    protocolMinorVersion_ = 0;
  }

  public RejectReasonArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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
    // value must be non-null; for example, INTERNAL_SERVER_ERROR is written as 2.
    data_.setUInt(offset, value.toUInt());
  }

  public RejectReason getItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int offset = data_.getArrayItemOffset(offset_, index);
    // Codes 0 to 3 decode to a reason, and anything else makes fromUInt throw.
    return RejectReason.fromUInt(data_.getUInt(offset));
  }
}

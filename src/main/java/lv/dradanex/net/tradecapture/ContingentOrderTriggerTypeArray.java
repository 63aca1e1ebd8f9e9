/*
 * Views an array of trigger types stored as 4-byte unsigned codes inside a MessageData buffer. On
 * every call, the minor protocol version passed in is compared with the message's. When the array
 * is newer, resize and setItem quietly do nothing, length returns 0, and getItem throws, so writes
 * to such an array are lost without error.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class ContingentOrderTriggerTypeArray {
  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public ContingentOrderTriggerTypeArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public ContingentOrderTriggerTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int length) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }
    // Each element is 4 bytes, the width of one code written by setUInt.
    data_.resizeArray(offset_, length, 4);
  }

  public int length() throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return 0;
    }
    return data_.getArrayLength (offset_);
  }

  public void setItem(int index, lv.dradanex.net.tradecapture.ContingentOrderTriggerType value) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }
    int itemOffset = data_.getArrayItemOffset(offset_, index);
    // A null value fails on toUInt before anything is written.
    data_.setUInt(itemOffset, value.toUInt());
  }

  public lv.dradanex.net.tradecapture.ContingentOrderTriggerType getItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int itemOffset = data_.getArrayItemOffset(offset_, index);
    // A stored code outside 0 to 2 makes fromUInt throw.
    return lv.dradanex.net.tradecapture.ContingentOrderTriggerType.fromUInt(data_.getUInt(itemOffset));
  }

}

/*
 * Views a length-prefixed array of 4-byte slots, each pointing to an optional 96-byte
 * trigger-history group, and hands out per-item views. Every method first compares the minor
 * protocol version given at construction with the one the message reports. When the array is newer
 * than the message, resize does nothing, length reports 0, and item access throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class ContingentOrderTriggerHistoryReportNullArray {
  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public ContingentOrderTriggerHistoryReportNullArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  /**
   * Use this form when the array exists only from a given minor version on; the two-argument form
   * sets 0, which passes the check for any message minor version of 0 or more.
   */
  public ContingentOrderTriggerHistoryReportNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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

  public ContingentOrderTriggerHistoryReport newItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int itemOffset = data_.getArrayItemOffset(offset_, index);
    // Allocates a 96-byte group for the slot at index, matching the field layout read by the
    // report view, and returns a view bound to the group's own offset rather than the slot.
    int groupOffset = data_.newGroup(itemOffset, 96);
    return new ContingentOrderTriggerHistoryReport(data_, groupOffset);
  }

  public ContingentOrderTriggerHistoryReportNull item(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int itemOffset = data_.getArrayItemOffset(offset_, index);
    // Nothing is allocated here; the returned view reads the slot on each access, so hasValue is
    // false and its accessors throw while the slot holds 0.
    return new ContingentOrderTriggerHistoryReportNull(data_, itemOffset);
  }

}

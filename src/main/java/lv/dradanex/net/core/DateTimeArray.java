/*
 * Array of 8-byte date-time items inside a MessageData. Item offsets come from getArrayItemOffset,
 * and access is gated by the array's protocol minor version against the data's.
 */
package lv.dradanex.net.core;

import java.util.Date;

public class DateTimeArray extends Array {
  public DateTimeArray(MessageData data, int offset) {
    // Version 0.0 makes the version check pass for any non-negative data version.
    this(data, offset, 0, 0);
  }

  public DateTimeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    super(data, offset, protocolMajorVersion, protocolMinorVersion);
    itemSize_ = 8;
  }

  public void setItem(int index, Date value) throws Exception {
    // A set is skipped silently when the array is newer than the data, while a get throws.
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }

    int offset = data_.getArrayItemOffset(offset_, index);

    data_.setDateTime(offset, value);
  }

  public Date getItem(int index) throws Exception {

    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }

    int offset = data_.getArrayItemOffset(offset_, index);

    return data_.getDateTime(offset);
  }
}

/*
 * Reads and writes nullable 64-bit items of an array inside a MessageData, 8 bytes per item,
 * through setLongNull and getLongNull at offsets from getArrayItemOffset.
 */
package lv.dradanex.net.core;

public class LongNullArray extends Array {
  
  /**
   * Uses protocol version 0.0, so the checks below pass for any data whose minor version is at
   * least 0.
   */
  @SuppressWarnings("SameParameterValue")
  public LongNullArray(MessageData data, int offset) {
    super(data, offset, 0, 0);
    itemSize_ = 8;
  }

  public LongNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    super(data, offset, protocolMajorVersion, protocolMinorVersion);
    itemSize_ = 8;
  }
  
  /**
   * Skips the write silently when the array needs a newer minor protocol version than the data
   * carries; getItem throws in that case instead.
   */
  public void setItem(int index, Long value) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }

    int i = data_.getArrayItemOffset(offset_, index);
    data_.setLongNull(i, value);
  }

  public Long getItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int i = data_.getArrayItemOffset(offset_, index);
    return data_.getLongNull(i);
  }
}

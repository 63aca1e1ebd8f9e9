/*
 * Reads and writes signed 8-bit items of an array inside a MessageData, one byte per item, with
 * each item's position taken from getArrayItemOffset.
 */
package lv.dradanex.net.core;

public class SByteArray extends Array {

  /**
   * Uses protocol version 0.0, so the checks below pass for any data whose minor version is at
   * least 0.
   */
  @SuppressWarnings("SameParameterValue")
  public SByteArray(MessageData data, int offset) {
    super(data, offset, 0, 0);
    itemSize_ = 1;
  }

  public SByteArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    super(data, offset, protocolMajorVersion, protocolMinorVersion);
    itemSize_ = 1;
  }

  /**
   * Skips the write silently when the array needs a newer minor protocol version than the data
   * carries; getItem throws in that case instead.
   */
  public void setItem(int index, byte value) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }

    int i = data_.getArrayItemOffset(offset_, index);
    data_.setSByte(i, value);
  }

  public byte getItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int i = data_.getArrayItemOffset(offset_, index);
    return data_.getSByte(i);
  }
}

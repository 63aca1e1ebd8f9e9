/*
 * Gives indexed access to a non-nullable array of MarginLevelStates kept at offset_ in a
 * MessageData buffer, with each element stored as its unsigned int code. Operations are gated on
 * the buffer's protocol minor version. If the buffer is older than protocolMinorVersion_, resize
 * and setItem are skipped, length is 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class MarginLevelStatesArray
{
  public MarginLevelStatesArray(MessageData data, int offset)
  {
    this.data_ = data;
    this.offset_ = offset;
    this.protocolMajorVersion_ = 0;
    this.protocolMinorVersion_ = 0;
  }

  public MarginLevelStatesArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
  {
    this.data_ = data;
    this.offset_ = offset;
    this.protocolMajorVersion_ = protocolMajorVersion;
    this.protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int newSize) throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      return;

    this.data_.resizeArray(offset_, newSize, 4);
  }

  public int length() throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      return 0;

    return this.data_.getArrayLength(offset_);
  }

  public void setItem(int index, MarginLevelStates value) throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      return;

    int offset = this.data_.getArrayItemOffset(offset_, index);
    // The value must not be null: value.toUInt() on null throws NullPointerException, and no null
    // marker can be stored here.
    this.data_.setUInt(offset, value.toUInt());
  }

  public MarginLevelStates getItem(int index) throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int offset = this.data_.getArrayItemOffset(offset_, index);
    // A stored code outside 0 to 2 makes fromUInt throw rather than yield a default state.
    return MarginLevelStates.fromUInt(this.data_.getUInt(offset));
  }

  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;
}

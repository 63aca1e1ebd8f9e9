/*
 * Gives indexed access to an array of optional MarginLevelStates in a MessageData buffer, storing
 * each element as a nullable unsigned int code. Writes go through setUIntNull and reads through
 * getUIntNull. A missing code reads back as null instead of being decoded. The same protocol minor
 * version gate as the other arrays applies: an older buffer skips resize and setItem, reports
 * length 0 and makes getItem throw.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class MarginLevelStatesNullArray
{
  public MarginLevelStatesNullArray(MessageData data, int offset)
  {
    this.data_ = data;
    this.offset_ = offset;
    this.protocolMajorVersion_ = 0;
    this.protocolMinorVersion_ = 0;
  }

  public MarginLevelStatesNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

  /**
   * Because length is 0 whenever getItem would throw, a loop from 0 to length() never calls
   * getItem on a buffer that is too old.
   */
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
    // Null is written as the buffer's null marker rather than passed to toUInt, which would throw.
    if (value != null)
      this.data_.setUIntNull(offset, value.toUInt());
    else
      this.data_.setUIntNull(offset, null);
  }

  public MarginLevelStates getItem(int index) throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int offset = this.data_.getArrayItemOffset(offset_, index);
    // A null code returns null before fromUInt runs, so only present codes are checked against the
    // range 0 to 2.
    Integer value = this.data_.getUIntNull(offset);
    if (value != null)
      return MarginLevelStates.fromUInt(value);

    return null;
  }

  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;
}

/*
 * Gives indexed access to an array of optional LogoutReason values stored at a fixed offset inside
 * a shared MessageData buffer. Each element is written as a nullable unsigned int through toUInt
 * and read back through LogoutReason.fromUInt. Every operation first compares this array's
 * required protocol minor version with the buffer's own. When the buffer is older, resize and
 * setItem do nothing, length reports 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class LogoutReasonNullArray
{
  /**
   * Both version fields are set to 0 here, so the version check only blocks when the buffer
   * reports a negative minor version.
   */
  public LogoutReasonNullArray(MessageData data, int offset)
  {
    this.data_ = data;
    this.offset_ = offset;
    this.protocolMajorVersion_ = 0;
    this.protocolMinorVersion_ = 0;
  }

  public LogoutReasonNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

    // The last argument is the per-element size, 4 here, one unsigned int slot per reason.
    this.data_.resizeArray(offset_, newSize, 4);
  }

  public int length() throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      return 0;

    return this.data_.getArrayLength(offset_);
  }

  public void setItem(int index, LogoutReason value) throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      return;

    int offset = this.data_.getArrayItemOffset(offset_, index);
    // A null reason is stored as the buffer's null marker, so getItem at the same index returns
    // null.
    if (value != null)
      this.data_.setUIntNull(offset, value.toUInt());
    else
      this.data_.setUIntNull(offset, null);
  }

  public LogoutReason getItem(int index) throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int offset = this.data_.getArrayItemOffset(offset_, index);
    Integer value = this.data_.getUIntNull(offset);
    if (value != null)
      return LogoutReason.fromUInt(value);

    return null;
  }

  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;
}

/*
 * Gives indexed access to an array of MergerAndAcquisition groups stored inline in a MessageData
 * buffer. Each element occupies 16 bytes. item returns a view over an element's offset rather than
 * a copy. The usual protocol minor version gate makes resize a no-op, length 0 and item throw on
 * older buffers.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class MergerAndAcquisitionArray
{
  public MergerAndAcquisitionArray(MessageData data, int offset)
  {
    this.data_ = data;
    this.offset_ = offset;
    this.protocolMajorVersion_ = 0;
    this.protocolMinorVersion_ = 0;
  }

  public MergerAndAcquisitionArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

    // Each element is reserved 16 bytes, matching the group size that the nullable array passes to
    // newGroup.
    this.data_.resizeArray(offset_, newSize, 16);
  }

  public int length() throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      return 0;

    return this.data_.getArrayLength(offset_);
  }

  public MergerAndAcquisition item(int index) throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int offset = this.data_.getArrayItemOffset(offset_, index);
    // The returned view writes straight into this buffer, so setting its id changes the message
    // itself.
    return new MergerAndAcquisition(this.data_, offset);
  }

  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;
}

/*
 * Gives indexed access to optional MergerAndAcquisition groups, where each element is a 4-byte
 * slot that holds an offset. newItem allocates a 16-byte group via newGroup and returns a view of
 * it. item wraps the slot in a MergerAndAcquisitionNull. Both newItem and item throw, and resize
 * and length are neutralised, when the buffer's protocol minor version is older than this array's.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class MergerAndAcquisitionNullArray
{
  public MergerAndAcquisitionNullArray(MessageData data, int offset)
  {
    this.data_ = data;
    this.offset_ = offset;
    this.protocolMajorVersion_ = 0;
    this.protocolMinorVersion_ = 0;
  }

  public MergerAndAcquisitionNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

  public MergerAndAcquisition newItem(int index) throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int offset = this.data_.getArrayItemOffset(offset_, index);
    // The int returned by newGroup is used as the base offset of the new group's view.
    int data = this.data_.newGroup(offset, 16);
    return new MergerAndAcquisition(this.data_, data);
  }

  public MergerAndAcquisitionNull item(int index) throws Exception
  {
    if (this.protocolMinorVersion_ > this.data_.getProtocolMinorVersion())
      throw new Exception("The array cannot be obtained due to protocol version.");

    int offset = this.data_.getArrayItemOffset(offset_, index);
    // The view is over the slot, not the group, so its hasValue reports whether the slot's stored
    // offset is non-zero.
    return new MergerAndAcquisitionNull(this.data_, offset);
  }

  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;
}

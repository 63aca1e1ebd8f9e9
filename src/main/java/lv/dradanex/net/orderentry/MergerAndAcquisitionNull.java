/*
 * Reaches an optional MergerAndAcquisition through an int at offset_ that holds the group's buffer
 * offset, where 0 means absent. hasValue tests that int. Every other accessor resolves it through
 * getDataOffset, which throws when it is 0, so callers should check hasValue first.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class MergerAndAcquisitionNull
{
  public MergerAndAcquisitionNull(MessageData data, int offset)
  {
    this.data_ = data;
    this.offset_ = offset;
  }

  public boolean hasValue() throws Exception
  {
    return (this.data_.getInt(offset_) != 0);
  }

  public void setId(String value) throws Exception
  {
    this.data_.setString(getDataOffset(), value);
  }

  public String getId() throws Exception
  {
    return this.data_.getString(getDataOffset());
  }

  public PropertiesArray properties() throws Exception
  {
    return new PropertiesArray(this.data_, getDataOffset() + 8);
  }

  int getDataOffset() throws Exception
  {
    int offset = this.data_.getInt(offset_);
    if (offset == 0)
      throw new Exception("Group is not allocated");
    return offset;
  }

  MessageData data_;
  int offset_;
}

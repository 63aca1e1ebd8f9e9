/*
 * Views one group in the buffer at offset_, with a string id at offset_ and a PropertiesArray
 * starting 8 bytes later; every accessor reads or writes the shared buffer directly.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class MergerAndAcquisition
{
  public MergerAndAcquisition(MessageData data, int offset)
  {
    this.data_ = data;
    this.offset_ = offset;
  }

  public void setId(String value) throws Exception
  {
    this.data_.setString(offset_, value);
  }

  public String getId() throws Exception
  {
    return this.data_.getString(offset_);
  }

  public PropertiesArray properties() throws Exception
  {
    return new PropertiesArray(this.data_, offset_ + 8);
  }

  MessageData data_;
  int offset_;
}

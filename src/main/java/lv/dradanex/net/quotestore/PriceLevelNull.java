/*
 * Gives access to an optional price level through a 4-byte slot that holds the offset of a
 * separately allocated 16-byte group, with 0 meaning absent. Callers should check hasValue first,
 * since every price or size accessor resolves the slot and throws when it is 0.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class PriceLevelNull {

  MessageData data_;
  int offset_;

  public PriceLevelNull(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
  }

  public boolean hasValue() throws Exception {
    return data_.getInt(offset_) != 0;
  }

  public void setPrice(double value) throws Exception {
    data_.setDouble(getDataOffset(), value);
  }

  public double getPrice() throws Exception {
    return data_.getDouble(getDataOffset());
  }

  public void setSize(double value) throws Exception {
    data_.setDouble(getDataOffset() + 8, value);
  }

  public double getSize() throws Exception {
    return data_.getDouble(getDataOffset() + 8);
  }

  /*package*/ int getDataOffset() throws Exception {
    // The slot value is used directly as a buffer offset: for example, 40 puts the price at 40 and
    // the size at 48.
    int offset = data_.getInt(offset_);
    if (offset == 0)
      throw new Exception("Group is not allocated");
    return offset;
  }
}

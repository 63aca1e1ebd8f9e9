/*
 * Typed view over an optional conversion record: offset_ names a 4-byte slot holding the record's
 * offset, where 0 means no record. hasValue tests that slot. Type and rate go through
 * getDataOffset and sit at the same displacements as in Conversion, 0 and +4.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class ConversionNull {
  MessageData data_;
  int offset_;

  public ConversionNull(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
  }

  public boolean hasValue() throws Exception {
    return data_.getInt(offset_) != 0;
  }

  public void setType(lv.dradanex.net.tradecapture.ConversionType value) throws Exception {
    data_.setUInt(getDataOffset(), value.toUInt());
  }

  public lv.dradanex.net.tradecapture.ConversionType getType() throws Exception {
    return lv.dradanex.net.tradecapture.ConversionType.fromUInt(data_.getUInt(getDataOffset()));
  }

  public void setRate(double value) throws Exception {
    data_.setDouble(getDataOffset()+4, value);
  }

  public double getRate() throws Exception {
    return data_.getDouble(getDataOffset()+4);
  }


  /**
   * Re-read on every call, so a record allocated after this view was made is found; a zero slot
   * throws instead of being used as an offset.
   */
  int getDataOffset() throws Exception {
    int dataOffset = data_.getInt (offset_);
    if (dataOffset == 0) {
      throw new Exception("Group is not allocated");
    }
    return dataOffset;
  }

}

/*
 * Typed view over a fixed 12-byte conversion record stored inline at offset_: a 4-byte type code
 * at 0, then an 8-byte rate at +4, which matches the element size ConversionArray uses.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class Conversion {
  MessageData data_;
  int offset_;

  public Conversion(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
  }

  public void setType(lv.dradanex.net.tradecapture.ConversionType value) throws Exception {
    data_.setUInt(offset_, value.toUInt());
  }

  public lv.dradanex.net.tradecapture.ConversionType getType() throws Exception {
    // fromUInt throws for any stored code outside 0 to 12.
    return lv.dradanex.net.tradecapture.ConversionType.fromUInt(data_.getUInt(offset_));
  }

  public void setRate(double value) throws Exception {
    data_.setDouble(offset_+4, value);
  }

  public double getRate() throws Exception {
    return data_.getDouble(offset_+4);
  }


}

/*
 * Views one price level in place inside a MessageData buffer: a double price at the base offset
 * and a double size 8 bytes after it. Nothing is cached, so every getter and setter goes straight
 * to the buffer.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class PriceLevel {

  MessageData data_;
  int offset_;

  public PriceLevel(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
  }

  public void setPrice(double value) throws Exception {
    data_.setDouble(offset_, value);
  }

  public double getPrice() throws Exception {
    return data_.getDouble(offset_);
  }

  public void setSize(double value) throws Exception {
    data_.setDouble(offset_ + 8, value);
  }

  public double getSize() throws Exception {
    return data_.getDouble(offset_ + 8);
  }
}

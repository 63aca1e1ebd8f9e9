/*
 * Pairs a message type's description with its own data: clone copies only the data and shares the
 * description, reset passes the type's minimum size to the data, and toString renders the data
 * through the description.
 */
package lv.dradanex.net.core;

public class Message {
  protected MessageInfo info_;
  protected MessageData data_;

  public Message(MessageInfo info, MessageData data) {
    info_ = info;
    data_ = data;
  }

  public MessageInfo getInfo() {
    return info_;
  }

  public MessageData getData() {
    return data_;
  }

  @Override
  public Message clone() {
    MessageData data = data_.clone();
    return new Message(info_, data);
  }
  
  public void reset() {

    data_.reset(info_.minSize);
  }

  @Override
  public String toString() {
    try {
      return data_.toString(info_);
    } catch (Exception ex) {
      // Any rendering failure becomes text instead of an exception; the first stack frame is used
      // when the exception has no message.
      return String.format("%s.toString() exception: %s", this.getClass().getName(), ex.getMessage() != null ? ex.getMessage() : ex.getStackTrace()[0]);
    }
  }
}

/*
 * Gives typed read and write access to an optional, separately allocated group of trigger-history
 * fields inside a shared MessageData buffer. The object holds only the buffer and the position of
 * a 4-byte slot. That slot holds the group's offset, and 0 means there is no group. Every accessor
 * first resolves the group through getDataOffset and then reads or writes at a fixed displacement,
 * so any call made before the group is allocated throws. Nullable fields use the *Null accessors
 * of MessageData, and enum fields are stored as their unsigned integer codes.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class ContingentOrderTriggerHistoryReportNull {
  MessageData data_;
  /**
   * Position of the slot that holds the group's offset, not the position of the group itself.
   */
  int offset_;

  public ContingentOrderTriggerHistoryReportNull(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
  }

  /**
   * True once the slot holds a non-zero offset; callers can test this first, because every field
   * accessor throws while it is false.
   */
  public boolean hasValue() throws Exception {
    return data_.getInt(offset_) != 0;
  }

  public void setId(java.lang.String value) throws Exception {
    // The id takes the first 8 bytes of the group, so the next field starts at +8.
    data_.setString(getDataOffset(), value);
  }

  public java.lang.String getId() throws Exception {
    return data_.getString(getDataOffset());
  }

  public void setContingentOrderId(long value) throws Exception {
    data_.setLong(getDataOffset()+8, value);
  }

  public long getContingentOrderId() throws Exception {
    return data_.getLong(getDataOffset()+8);
  }

  public void setTransactionTime(java.util.Date value) throws Exception {
    data_.setDateTime(getDataOffset()+16, value);
  }

  public java.util.Date getTransactionTime() throws Exception {
    return data_.getDateTime(getDataOffset()+16);
  }

  public void setOrderIdTriggeredBy(java.lang.Long value) throws Exception {
    data_.setLongNull(getDataOffset()+24, value);
  }

  public java.lang.Long getOrderIdTriggeredBy() throws Exception {
    return data_.getLongNull(getDataOffset()+24);
  }

  public void setTriggerTime(java.util.Date value) throws Exception {
    data_.setDateTimeNull(getDataOffset()+32, value);
  }

  public java.util.Date getTriggerTime() throws Exception {
    return data_.getDateTimeNull(getDataOffset()+32);
  }

  /**
   * The state is stored as its 4-byte code from toUInt; a null value fails on that call before
   * anything is written.
   */
  public void setTriggerState(lv.dradanex.net.tradecapture.TriggerResultState value) throws Exception {
    data_.setUInt(getDataOffset()+40, value.toUInt());
  }

  public lv.dradanex.net.tradecapture.TriggerResultState getTriggerState() throws Exception {
    return lv.dradanex.net.tradecapture.TriggerResultState.fromUInt(data_.getUInt(getDataOffset()+40));
  }

  public void setTriggerType(lv.dradanex.net.tradecapture.ContingentOrderTriggerType value) throws Exception {
    data_.setUInt(getDataOffset()+44, value.toUInt());
  }

  public lv.dradanex.net.tradecapture.ContingentOrderTriggerType getTriggerType() throws Exception {
    // fromUInt accepts only codes 0 to 2, so any other stored value makes this getter throw.
    return lv.dradanex.net.tradecapture.ContingentOrderTriggerType.fromUInt(data_.getUInt(getDataOffset()+44));
  }

  public void setSymbol(java.lang.String value) throws Exception {
    data_.setString(getDataOffset()+48, value);
  }

  public java.lang.String getSymbol() throws Exception {
    return data_.getString(getDataOffset()+48);
  }

  public void setType(lv.dradanex.net.tradecapture.OrderType value) throws Exception {
    data_.setUInt(getDataOffset()+56, value.toUInt());
  }

  public lv.dradanex.net.tradecapture.OrderType getType() throws Exception {
    return lv.dradanex.net.tradecapture.OrderType.fromUInt(data_.getUInt(getDataOffset()+56));
  }

  public void setSide(lv.dradanex.net.tradecapture.OrderSide value) throws Exception {
    data_.setUInt(getDataOffset()+60, value.toUInt());
  }

  public lv.dradanex.net.tradecapture.OrderSide getSide() throws Exception {
    return lv.dradanex.net.tradecapture.OrderSide.fromUInt(data_.getUInt(getDataOffset()+60));
  }

  public void setPrice(java.lang.Double value) throws Exception {
    data_.setDoubleNull(getDataOffset()+64, value);
  }

  public java.lang.Double getPrice() throws Exception {
    return data_.getDoubleNull(getDataOffset()+64);
  }

  public void setStopPrice(java.lang.Double value) throws Exception {
    data_.setDoubleNull(getDataOffset()+72, value);
  }

  public java.lang.Double getStopPrice() throws Exception {
    return data_.getDoubleNull(getDataOffset()+72);
  }

  /**
   * Amount is a plain double at +80 with no null form, unlike the two price fields before it.
   */
  public void setAmount(double value) throws Exception {
    data_.setDouble(getDataOffset()+80, value);
  }

  public double getAmount() throws Exception {
    return data_.getDouble(getDataOffset()+80);
  }

  public void setRelatedOrderId(java.lang.Long value) throws Exception {
    // Last field: 8 bytes at +88, so the group spans 96 bytes, the size the array class allocates
    // for each item.
    data_.setLongNull(getDataOffset()+88, value);
  }

  public java.lang.Long getRelatedOrderId() throws Exception {
    return data_.getLongNull(getDataOffset()+88);
  }

  /**
   * Reads the offset from the slot on every call instead of caching it, so a group allocated after
   * this view was created is still found; 0 means absent and throws.
   */
  int getDataOffset() throws Exception {
    int dataOffset = data_.getInt (offset_);
    if (dataOffset == 0) {
      throw new Exception("Group is not allocated");
    }
    return dataOffset;
  }

}

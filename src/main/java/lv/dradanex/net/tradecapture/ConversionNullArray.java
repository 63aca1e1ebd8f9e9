/*
 * Views an array of 4-byte slots, each of which may point to a separately allocated 12-byte
 * conversion record. newItem allocates the record for a slot and returns a plain Conversion over
 * it. item returns a ConversionNull that resolves the slot on each access. When the array's minor
 * protocol version is newer than the message's, both methods throw, resize is ignored, and length
 * is 0.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class ConversionNullArray {
  MessageData data_;
  int offset_;
  int protocolMajorVersion_;
  int protocolMinorVersion_;

  public ConversionNullArray(MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
  }

  public ConversionNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
  }

  public void resize(int length) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return;
    }
    // Slots are 4 bytes because they hold record offsets, not the 12-byte records themselves.
    data_.resizeArray(offset_, length, 4);
  }

  public int length() throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      return 0;
    }
    return data_.getArrayLength (offset_);
  }

  public Conversion newItem(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int itemOffset = data_.getArrayItemOffset(offset_, index);
    // 12 is the size of one Conversion record; the returned view is bound to the new record, not
    // to the slot.
    int groupOffset = data_.newGroup(itemOffset, 12);
    return new Conversion(data_, groupOffset);
  }

  public ConversionNull item(int index) throws Exception {
    if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
      throw new Exception("The array cannot be obtained due to protocol version.");
    }
    int itemOffset = data_.getArrayItemOffset(offset_, index);
    return new ConversionNull(data_, itemOffset);
  }

}

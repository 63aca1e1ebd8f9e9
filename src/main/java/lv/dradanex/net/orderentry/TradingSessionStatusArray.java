/*
 * Reads and writes a variable-length array of session statuses stored inside a MessageData buffer,
 * each element a four-byte unsigned value converted through TradingSessionStatus.toUInt and
 * fromUInt. Every operation first compares the minor version given at construction with the
 * buffer's protocol minor version. When the array is newer than the message, resizing and setting
 * do nothing, length reports 0 and reading throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public TradingSessionStatusArray(MessageData data, int offset) {
		data_                  = data;
		offset_                = offset;
		protocolMajorVersion_  = 0;
		protocolMinorVersion_  = 0;
	}

	public TradingSessionStatusArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_                  = data;
		offset_                = offset;
		protocolMajorVersion_  = protocolMajorVersion;
		protocolMinorVersion_  = protocolMinorVersion;
	}

	public void resize(int length) throws Exception {
	  // Example: built with minor 9 over a message at minor 8, 9 > 8, so the resize is skipped and
	  // the buffer is left unchanged.
	  if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
	    data_.resizeArray(offset_, length, 4);
	  }
	}

	public int length() throws Exception {
	  return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
	}

	public void setItem(int i, TradingSessionStatus itemSetValue) throws Exception {
	  if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
	    return;
	  }
	  {
	    int elementOffset = data_.getArrayItemOffset(offset_, i);
	    {
	      int fieldOffset = elementOffset;
	      data_.setUInt(fieldOffset, itemSetValue.toUInt());
	    }
	  }
	}

	public TradingSessionStatus getItem(int i) throws Exception {
	  if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
	    throw new Exception("The array cannot be obtained due to protocol version.");
	  }
	  {
	    int elementOffset = data_.getArrayItemOffset(offset_, i);
	    {
	      int fieldOffset = elementOffset;
	      return TradingSessionStatus.fromUInt(data_.getUInt(fieldOffset));
	    }
	  }
	}

}

/*
 * Stores an array of optional session statuses in a MessageData buffer, four bytes per element,
 * using the nullable unsigned accessors so an element holds either a TradingSessionStatus value or
 * no value. Element positions come from getArrayItemOffset, and the minor version given at
 * construction decides whether the array exists in this message at all.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusNullArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public TradingSessionStatusNullArray(MessageData data, int offset) {
		data_                  = data;
		offset_                = offset;
		protocolMajorVersion_  = 0;
		protocolMinorVersion_  = 0;
	}

	public TradingSessionStatusNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_                  = data;
		offset_                = offset;
		protocolMajorVersion_  = protocolMajorVersion;
		protocolMinorVersion_  = protocolMinorVersion;
	}

	public void resize(int length) throws Exception {
	  if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
	    data_.resizeArray(offset_, length, 4);
	  }
	}

	public int length() throws Exception {
	  return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
	}

	public void setItem(int i, TradingSessionStatus itemSetValue) throws Exception {
	  // Writes to an array the message's version does not carry are dropped silently, while
	  // getItem throws for the same case.
	  if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
	    return;
	  }
	  {
	    int elementOffset = data_.getArrayItemOffset(offset_, i);
	    if (itemSetValue != null) {
	      data_.setUIntNull(elementOffset, itemSetValue.toUInt());
	    } else  {
	      data_.setUIntNull(elementOffset, null);
	    }
	  }
	}

	public TradingSessionStatus getItem(int i) throws Exception {
	  if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
	    throw new Exception("The array cannot be obtained due to protocol version.");
	  }
	  {
	    int elementOffset = data_.getArrayItemOffset(offset_, i);
	    Integer value = data_.getUIntNull(elementOffset);
	    // A null element comes back as a Java null and is never passed to fromUInt.
	    return (value != null) ? TradingSessionStatus.fromUInt(value) : null;
	  }
	}

}

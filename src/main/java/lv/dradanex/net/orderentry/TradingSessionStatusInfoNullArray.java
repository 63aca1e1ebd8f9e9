package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**
 * Array of 4-byte slots, each holding the data offset of a 52-byte status info record or 0 for
 * NULL.
 */
public class TradingSessionStatusInfoNullArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public TradingSessionStatusInfoNullArray(MessageData data, int offset) {
		data_                  = data;
		offset_                = offset;
		protocolMajorVersion_  = 0;
		protocolMinorVersion_  = 0;
	}

	public TradingSessionStatusInfoNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_                  = data;
		offset_                = offset;
		protocolMajorVersion_  = protocolMajorVersion;
		protocolMinorVersion_  = protocolMinorVersion;
	}

	/**
	 * Sets the length of array (number of elements)
	 */
	public void resize(int length) throws Exception {
	  if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
	    // Element size is the 4-byte slot, not the 52-byte record.
	    data_.resizeArray(offset_, length, 4);
	  }
	}

	/**
	 * Returns the number of elements in the array
	 */
	public int length() throws Exception {
	  return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
	}

	/**
	 * Allocates a group for the i-th element and returns its accessor
	 */
	public TradingSessionStatusInfo newItem(int i) throws Exception {
	  if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
	    throw new Exception("The array cannot be obtained due to protocol version.");
	  }
	  {
	    int elementOffset = data_.getArrayItemOffset(offset_, i);
	    // newGroup takes the slot and the record size 52 and returns where the record data starts;
	    // the accessor uses that, not the slot.
	    int groupDataOffset = data_.newGroup(elementOffset, 52);
	    return new TradingSessionStatusInfo(data_, groupDataOffset);
	  }
	}

	/**
	 * Returns group accessor to the Null i-th element in the array
	 */
	public TradingSessionStatusInfoNull item(int i) throws Exception {
	  if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
	    throw new Exception("The array cannot be obtained due to protocol version.");
	  }
	  {
	    int elementOffset = data_.getArrayItemOffset(offset_, i);
	    // Wraps the slot, so NULL elements can be tested with hasValue.
	    return new TradingSessionStatusInfoNull(data_, elementOffset);
	  }
	}

}

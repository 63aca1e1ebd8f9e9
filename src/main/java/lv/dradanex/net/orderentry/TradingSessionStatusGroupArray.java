/*
 * Exposes an array of session groups in a MessageData buffer, handing out
 * TradingSessionStatusGroup views that read and write the element's fields in place inside the
 * buffer. The minor-version gate works as in the other array accessors: when the array's minor
 * version is newer than the message's, resize is ignored, length is 0 and item throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusGroupArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public TradingSessionStatusGroupArray(MessageData data, int offset) {
		data_                  = data;
		offset_                = offset;
		protocolMajorVersion_  = 0;
		protocolMinorVersion_  = 0;
	}

	public TradingSessionStatusGroupArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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
	    // 48 matches the span of one group: its last field, the disabled features, sits at +44 and
	    // is four bytes wide.
	    data_.resizeArray(offset_, length, 48);
	  }
	}

	/**
	 * Returns the number of elements in the array
	 */
	public int length() throws Exception {
	  return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
	}

	/**
	 * Returns a struct accessor to i-th element in the array
	 */
	public TradingSessionStatusGroup item(int i) throws Exception {
	  if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
	    throw new Exception("The array cannot be obtained due to protocol version.");
	  }
	  {
	    int elementOffset = data_.getArrayItemOffset(offset_, i);
	    return new TradingSessionStatusGroup(data_, elementOffset);
	  }
	}

}

/*
 * Exposes an array of session status information records inside a MessageData buffer, each element
 * returned as a TradingSessionStatusInfo view at that element's offset. Operations are gated on
 * the minor version passed at construction: an array newer than the message reports length 0,
 * resize does nothing and item throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusInfoArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public TradingSessionStatusInfoArray(MessageData data, int offset) {
		data_                  = data;
		offset_                = offset;
		protocolMajorVersion_  = 0;
		protocolMinorVersion_  = 0;
	}

	public TradingSessionStatusInfoArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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
	    // 52 matches one info record: its last field, the main group disabled features, starts at
	    // +48 and takes four bytes.
	    data_.resizeArray(offset_, length, 52);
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
	public TradingSessionStatusInfo item(int i) throws Exception {
	  if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
	    throw new Exception("The array cannot be obtained due to protocol version.");
	  }
	  {
	    int elementOffset = data_.getArrayItemOffset(offset_, i);
	    return new TradingSessionStatusInfo(data_, elementOffset);
	  }
	}

}

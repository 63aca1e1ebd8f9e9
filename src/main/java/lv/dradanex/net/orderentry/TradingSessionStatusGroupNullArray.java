/*
 * Manages an array of optional session groups, where each four-byte element holds the offset of a
 * separately placed group and zero means none. newItem asks the buffer for a 48-byte group for
 * slot i and returns a plain accessor at the new data. item returns a
 * TradingSessionStatusGroupNull that follows the stored offset on each field access and throws
 * while the slot is still zero. All four operations respect the minor-version gate against the
 * message's version.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusGroupNullArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public TradingSessionStatusGroupNullArray(MessageData data, int offset) {
		data_                  = data;
		offset_                = offset;
		protocolMajorVersion_  = 0;
		protocolMinorVersion_  = 0;
	}

	public TradingSessionStatusGroupNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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
	    // Elements are four bytes because each stores only a group's offset, not the group itself.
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
	public TradingSessionStatusGroup newItem(int i) throws Exception {
	  if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
	    throw new Exception("The array cannot be obtained due to protocol version.");
	  }
	  {
	    int elementOffset = data_.getArrayItemOffset(offset_, i);
	    // The full 48-byte group layout is requested, and the returned offset is where the group's
	    // first field, the identifier, begins.
	    int groupDataOffset = data_.newGroup(elementOffset, 48);
	    return new TradingSessionStatusGroup(data_, groupDataOffset);
	  }
	}

	/**
	 * Returns group accessor to the Null i-th element in the array
	 */
	public TradingSessionStatusGroupNull item(int i) throws Exception {
	  if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
	    throw new Exception("The array cannot be obtained due to protocol version.");
	  }
	  {
	    int elementOffset = data_.getArrayItemOffset(offset_, i);
	    return new TradingSessionStatusGroupNull(data_, elementOffset);
	  }
	}

}

/*
 * Presents an array inside a shared MessageData buffer as a list of 4-byte slots, each of which
 * may hold a BarParameters group. Every method first compares the minimum minor version given at
 * construction with the buffer's own minor version. When the buffer is older, resize does nothing,
 * length reports 0 and both item accessors throw. The two-argument constructor sets that minimum
 * to 0, so for a non-negative buffer version the check never stops a call.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarParametersNullArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public BarParametersNullArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public BarParametersNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
		data_.resizeArray(offset_, length, 4);
	}

	public int length() throws Exception{
		return (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			? 0
			: data_.getArrayLength(offset_);
	}

	/**
	 * newItem asks the buffer to create a 12-byte group for the slot and wraps the offset that
	 * comes back. item instead wraps the slot itself, so a caller can test whether the slot was
	 * ever filled.
	 */
	public BarParameters newItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int item_offset = data_.getArrayItemOffset(offset_, index);
		int data_offset = data_.newGroup(item_offset, 12);
		return new BarParameters(data_, data_offset);
	}

	public BarParametersNull item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int item_offset = data_.getArrayItemOffset(offset_, index);
		return new BarParametersNull(data_, item_offset);
	}

}

/*
 * Works like the plain mode array, but each 4-byte slot may also be empty. setItem writes through
 * setUIntNull, and getItem turns an empty slot back into a null mode. The version gate is the
 * same: on an older buffer, resize and setItem do nothing, length is 0 and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarSubscriptionModeNullArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public BarSubscriptionModeNullArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public BarSubscriptionModeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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

	public void setItem(int index, BarSubscriptionMode value) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
		int item_offset = data_.getArrayItemOffset(offset_, index);
		// Only a non-null mode is converted, so a null reaches the buffer as an empty slot instead
		// of failing inside toUInt.
		if (value != null) data_.setUIntNull(item_offset, value.toUInt());
		else data_.setUIntNull(item_offset, null);
	}

	public BarSubscriptionMode getItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int item_offset = data_.getArrayItemOffset(offset_, index);
		// A present code is converted and an empty slot gives null; for example, a stored 1 gives
		// HIGH_LOW_UPDATES.
		Integer value = data_.getUIntNull(item_offset);
		return value != null
			? BarSubscriptionMode.fromUInt(value)
			: null;
	}

}

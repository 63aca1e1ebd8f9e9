/*
 * Reads and writes BarSubscriptionMode values kept as unsigned integer codes in an array of 4-byte
 * slots at offset_ in a MessageData buffer. Every method first checks the minimum minor version
 * against the buffer's minor version. When the buffer is older, resize and setItem silently do
 * nothing, length returns 0 and getItem throws. Codes pass through the enum's toUInt and fromUInt,
 * so only 0 and 1 are ever written or accepted.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarSubscriptionModeArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public BarSubscriptionModeArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public BarSubscriptionModeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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
		// toUInt runs before anything is written, so a null value fails here and leaves the slot
		// unchanged.
		data_.setUInt(item_offset, value.toUInt());
	}

	public BarSubscriptionMode getItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int item_offset = data_.getArrayItemOffset(offset_, index);
		// A stored code other than 0 or 1 makes fromUInt throw instead of returning a mode.
		return BarSubscriptionMode.fromUInt(data_.getUInt(item_offset));
	}

}

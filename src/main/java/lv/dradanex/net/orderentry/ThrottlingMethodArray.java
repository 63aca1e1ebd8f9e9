/*
 * Views an array of ThrottlingMethod codes inside a MessageData buffer, starting at offset_, with
 * each item stored as one unsigned integer in a 4-byte slot. Each operation first compares the
 * minor version the array requires with the buffer's. When the buffer's version is lower, setItem
 * and resize are skipped, length reads 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ThrottlingMethodArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	/**
	 * Sets the required minor version to 0, so the version check passes for any buffer whose minor
	 * version is not negative.
	 */
	public ThrottlingMethodArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public ThrottlingMethodArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return;
		}

		// Element size 4 matches the single unsigned code that setItem writes per item.
		data_.resizeArray(offset_, length, 4);
	}

	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return 0;
		}

		return data_.getArrayLength(offset_);
	}

	public void setItem(int index, ThrottlingMethod value) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return;
		}

		int itemOffset = data_.getArrayItemOffset(offset_, index);
		data_.setUInt(itemOffset, value.toUInt());
	}

	public ThrottlingMethod getItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		int itemOffset = data_.getArrayItemOffset(offset_, index);
		return ThrottlingMethod.fromUInt(data_.getUInt(itemOffset));
	}
}

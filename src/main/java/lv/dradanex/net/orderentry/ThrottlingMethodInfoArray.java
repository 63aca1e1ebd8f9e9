/*
 * Views an array of ThrottlingMethodInfo entries stored inline in a MessageData buffer, 8 bytes
 * each, with the array header at offset_. item returns a wrapper aimed at the entry's offset, so
 * writes through it go straight into the buffer. When the minor version the array needs exceeds
 * the buffer's, resize does nothing, length reports 0 and item throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ThrottlingMethodInfoArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public ThrottlingMethodInfoArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public ThrottlingMethodInfoArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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

		data_.resizeArray(offset_, length, 8);
	}

	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return 0;
		}

		return data_.getArrayLength(offset_);
	}

	public ThrottlingMethodInfo item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		int itemOffset = data_.getArrayItemOffset(offset_, index);
		return new ThrottlingMethodInfo(data_, itemOffset);
	}
}

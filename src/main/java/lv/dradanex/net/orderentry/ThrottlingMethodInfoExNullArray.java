/*
 * Views an array of optional ThrottlingMethodInfoEx entries, where each 4-byte slot holds the
 * offset of a separately allocated 12-byte group, or 0 when absent. newItem allocates and links
 * the group for a slot. item returns a ThrottlingMethodInfoExNull that follows the slot and throws
 * on field access until newItem has run for that index. Like resize and length, both are gated by
 * the minor protocol version.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ThrottlingMethodInfoExNullArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public ThrottlingMethodInfoExNullArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public ThrottlingMethodInfoExNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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

		// Element size 4 covers only the offset slot; the entry bodies are allocated by newItem.
		data_.resizeArray(offset_, length, 4);
	}

	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return 0;
		}

		return data_.getArrayLength(offset_);
	}

	public ThrottlingMethodInfoEx newItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// newGroup receives the slot offset and the 12-byte body size and returns the body's
		// offset, which the returned wrapper addresses directly.
		int dataOffset = data_.newGroup(itemOffset, 12);
		return new ThrottlingMethodInfoEx(data_, dataOffset);
	}

	public ThrottlingMethodInfoExNull item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		int itemOffset = data_.getArrayItemOffset(offset_, index);
		return new ThrottlingMethodInfoExNull(data_, itemOffset);
	}
}

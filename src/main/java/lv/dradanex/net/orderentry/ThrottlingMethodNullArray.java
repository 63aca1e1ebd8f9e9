/*
 * Views an array of optional ThrottlingMethod codes in a MessageData buffer, one 4-byte nullable
 * unsigned integer per item, starting at offset_. setItem stores the empty value for a null
 * argument and the method's code otherwise. getItem converts back and returns null for an empty
 * slot. When the buffer's minor version is lower than required, setItem and resize silently do
 * nothing and length returns 0, while getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ThrottlingMethodNullArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public ThrottlingMethodNullArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public ThrottlingMethodNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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
		// Branches because toUInt cannot be called on null; the null case is passed to setUIntNull
		// as the empty value.
		if (value != null)
			data_.setUIntNull(itemOffset, value.toUInt());
		else
			data_.setUIntNull(itemOffset, null);
	}

	public ThrottlingMethod getItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		int itemOffset = data_.getArrayItemOffset(offset_, index);
		var v = data_.getUIntNull(itemOffset);
		if (v != null)
			return ThrottlingMethod.fromUInt(v);
		else
			return null;
	}
}

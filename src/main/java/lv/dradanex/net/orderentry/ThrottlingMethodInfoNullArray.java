/*
 * Views an array of optional ThrottlingMethodInfo entries, where each 4-byte slot holds the offset
 * of an 8-byte group, or 0. Callers resize, then call newItem for each index that should carry an
 * entry, and fill it through the returned ThrottlingMethodInfo. item gives a nullable view for
 * reading, whose hasValue is false for slots never passed to newItem. When the buffer's minor
 * version is lower than required, resize does nothing, length returns 0 and both item accessors
 * throw.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ThrottlingMethodInfoNullArray {

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public ThrottlingMethodInfoNullArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public ThrottlingMethodInfoNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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

	public ThrottlingMethodInfo newItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// 8 is the ThrottlingMethodInfo size: the method code plus requests-per-second.
		int dataOffset = data_.newGroup(itemOffset, 8);
		return new ThrottlingMethodInfo(data_, dataOffset);
	}

	public ThrottlingMethodInfoNull item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		int itemOffset = data_.getArrayItemOffset(offset_, index);
		return new ThrottlingMethodInfoNull(data_, itemOffset);
	}
}

/*
 * Exposes a resizable array of optional account records in a MessageData buffer, where each
 * element is a four-byte slot that points to a 221-byte account group or holds zero. newItem
 * allocates a group for an element and returns a writable Account; item returns an AccountNull
 * view that can be checked with hasValue. A minimum protocol minor version gates each call.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountNullArray {
	public AccountNullArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;

	}

	/**
	 * Used when the array exists only from protocolMinorVersion on; the two-argument form sets it
	 * to 0.
	 */
	public AccountNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int size) throws Exception {
		if( protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
			data_.resizeArray(offset_, size, 4);
		}
	}

	public int length() throws Exception {
		return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
	}

	public Account newItem(int index) throws Exception {
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		int groupOffset = data_.newGroup(arrayItemOffset, 221);
		return new Account(data_, groupOffset);
	}

	public AccountNull item(int index) throws Exception {
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return new AccountNull(data_, arrayItemOffset);
	}

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

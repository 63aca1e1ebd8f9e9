/*
 * Exposes an array of order records stored inline in a MessageData buffer, 267 bytes per element,
 * gated by a minimum protocol minor version. When the message is older than that minimum, length
 * reports 0, resize writes nothing and item throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountOrderArray {
	public AccountOrderArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;

	}

	public AccountOrderArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int size) throws Exception {
		if( protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
			data_.resizeArray(offset_, size, 267);
		}
	}

	public int length() throws Exception {
		return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
	}

	/**
	 * Elements are stored inline with no per-item allocation, so the returned view points straight
	 * at the element's bytes.
	 */
	public AccountOrder item(int index) throws Exception {
		if( protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return new AccountOrder(data_, arrayItemOffset);
	}

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

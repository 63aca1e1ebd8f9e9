/*
 * Works like the plain HistoryType array, except that each 4-byte slot may also hold no value.
 * setItem passes null to setUIntNull when given null, and getItem returns null when getUIntNull
 * reports none; otherwise codes go through toUInt and fromUInt. The same minor-version gate
 * applies: writes are skipped, length is 0 and reads throw when the array is newer than the
 * buffer.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class HistoryTypeNullArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public HistoryTypeNullArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	public HistoryTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	public void resize(int length) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		data_.resizeArray(offset_, length, 4);
	}
	public int length() throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return 0;
		return data_.getArrayLength(offset_);
	}
	public void setItem(int index, HistoryType value) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		if (value != null)
			data_.setUIntNull(itemOffset, value.toUInt());
		else
			data_.setUIntNull(itemOffset, null);
	}
	public HistoryType getItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		Integer value = data_.getUIntNull(itemOffset);
		if (value != null)
			return HistoryType.fromUInt((int)value);
		return null;
	}
}

/*
 * Array of HistoryType values stored as 4-byte unsigned codes at a fixed offset in a MessageData.
 * When the array's minor protocol version is newer than the buffer's, resize and setItem do
 * nothing and report no error, length returns 0, and getItem throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class HistoryTypeArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public HistoryTypeArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	public HistoryTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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
		// The enum is stored by its explicit code, so TICKS becomes 1; a null value throws before
		// the write.
		data_.setUInt(itemOffset, value.toUInt());
	}
	public HistoryType getItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		return HistoryType.fromUInt(data_.getUInt(itemOffset));
	}
}

/*
 * Array of inline 20-byte BarSubscriptionSymbolEntry records inside a MessageData buffer. item
 * wraps the record at the offset the buffer computes for the index, so changes made through the
 * returned entry land in the shared buffer. When the minimum minor version exceeds the buffer's
 * minor version, resize does nothing, length is 0 and item throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarSubscriptionSymbolEntryArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public BarSubscriptionSymbolEntryArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public BarSubscriptionSymbolEntryArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
		// 20 is the record size: fields start at +0, +8 and +16, and the 4-byte mode code at +16
		// ends at +20.
		data_.resizeArray(offset_, length, 20);
	}

	public int length() throws Exception{
		return (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			? 0
			: data_.getArrayLength(offset_);
	}

	public BarSubscriptionSymbolEntry item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int item_offset = data_.getArrayItemOffset(offset_, index);
		return new BarSubscriptionSymbolEntry(data_, item_offset);
	}

}

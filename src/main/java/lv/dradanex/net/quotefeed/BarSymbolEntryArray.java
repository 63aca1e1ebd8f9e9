/*
 * Array of inline 49-byte BarSymbolEntry records in a MessageData buffer, with item wrapping the
 * record at the offset the buffer computes for the index. When the minimum minor version exceeds
 * the buffer's minor version, resize does nothing, length reports 0 and item throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarSymbolEntryArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public BarSymbolEntryArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public BarSymbolEntryArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
		// 49 is the record size: six 8-byte fields fill +0 to +47, and the one-byte closed-bar
		// flag at +48 ends the record.
		data_.resizeArray(offset_, length, 49);
	}

	public int length() throws Exception{
		return (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			? 0
			: data_.getArrayLength(offset_);
	}

	public BarSymbolEntry item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int item_offset = data_.getArrayItemOffset(offset_, index);
		return new BarSymbolEntry(data_, item_offset);
	}

}

/*
 * Array of 4-byte slots, each of which may point to a 49-byte symbol record group in the same
 * MessageData buffer. newItem has the buffer create a group for a slot and returns an inline entry
 * at the new offset, ready to be filled in. item returns an optional view for testing and reading
 * the slot. A buffer older than the minimum minor version makes resize do nothing, length return
 * 0, and newItem and item throw.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarSymbolEntryNullArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public BarSymbolEntryNullArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public BarSymbolEntryNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
		data_.resizeArray(offset_, length, 4);
	}

	public int length() throws Exception{
		return (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			? 0
			: data_.getArrayLength(offset_);
	}

	public BarSymbolEntry newItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int item_offset = data_.getArrayItemOffset(offset_, index);
		// 49 must match the BarSymbolEntry record size, because the returned entry writes its
		// closed-bar flag at +48.
		int data_offset = data_.newGroup(item_offset, 49);
		return new BarSymbolEntry(data_, data_offset);
	}

	/**
	 * The view throws on field access when the slot is empty, so callers check hasValue first.
	 */
	public BarSymbolEntryNull item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int item_offset = data_.getArrayItemOffset(offset_, index);
		return new BarSymbolEntryNull(data_, item_offset);
	}

}

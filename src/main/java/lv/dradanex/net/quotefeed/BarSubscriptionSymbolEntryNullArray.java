/*
 * Array of 4-byte slots, each of which may point to a 20-byte subscription entry group in the same
 * MessageData buffer. newItem has the buffer create a group for a slot and returns an inline entry
 * at that group's offset, ready to be filled in. item returns an optional view over the slot, for
 * checking it and reading it. On a buffer older than the minimum minor version, resize does
 * nothing, length is 0, and newItem and item both throw.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class BarSubscriptionSymbolEntryNullArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public BarSubscriptionSymbolEntryNullArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public BarSubscriptionSymbolEntryNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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

	public BarSubscriptionSymbolEntry newItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int item_offset = data_.getArrayItemOffset(offset_, index);
		// The group size 20 must match the record size of BarSubscriptionSymbolEntryArray, because
		// the returned entry writes up to +20 from data_offset.
		int data_offset = data_.newGroup(item_offset, 20);
		return new BarSubscriptionSymbolEntry(data_, data_offset);
	}

	public BarSubscriptionSymbolEntryNull item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int item_offset = data_.getArrayItemOffset(offset_, index);
		return new BarSubscriptionSymbolEntryNull(data_, item_offset);
	}

}

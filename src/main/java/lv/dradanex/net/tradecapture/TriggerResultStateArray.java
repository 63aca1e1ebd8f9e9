/*
 * Presents an array of TriggerResultState values inside a MessageData buffer at offset_, each
 * stored as its unsigned code. As in TradeTypeNullArray, every method first compares the array's
 * protocol minor version with the buffer's. If the array's version is higher, resize does nothing,
 * length returns 0, setItem is ignored and getItem throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class TriggerResultStateArray {
	public TriggerResultStateArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TriggerResultStateArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	public void resize(int length) throws Exception {
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
		data_.resizeArray(offset_, length, 4);
	}
	
	public int length() throws Exception {
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ?
		data_.getArrayLength(offset_) : 0;	
	}
	
	public void setItem(int index, TriggerResultState value) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		return;
		
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// Items are not nullable here, so a null value throws a NullPointerException from toUInt.
		data_.setUInt(itemOffset, value.toUInt());
	}
	
	public TriggerResultState getItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		throw new Exception("The array cannot be obtained due to protocol version.");
		
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// A stored code outside 0 to 2 makes fromUInt throw.
		return TriggerResultState.fromUInt(data_.getUInt(itemOffset));
	}
	
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

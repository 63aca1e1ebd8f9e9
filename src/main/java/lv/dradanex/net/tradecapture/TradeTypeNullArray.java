/*
 * Presents an array of nullable TradeType values inside a MessageData buffer, starting at offset_,
 * and converts each item to and from its unsigned integer code. Every method first compares the
 * array's protocol minor version with the buffer's. When the array's version is higher, resize
 * does nothing, length returns 0, setItem is silently ignored and getItem throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class TradeTypeNullArray {
	/**
	 * Both versions default to 0, so the version checks pass for any buffer reporting a minor
	 * version of 0 or more.
	 */
	public TradeTypeNullArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TradeTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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
	
	public void setItem(int index, TradeType value) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		return;
		
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// A null value is written as a null entry, so toUInt is called only on a non-null value.
		if (value != null)
			data_.setUIntNull(itemOffset, value.toUInt());
		else
			data_.setUIntNull(itemOffset, null);
	}
	
	public TradeType getItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		throw new Exception("The array cannot be obtained due to protocol version.");
		
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		Integer result = data_.getUIntNull(itemOffset);
		if (result != null)
			return TradeType.fromUInt(result);
		else 
			return null;
	}
	
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

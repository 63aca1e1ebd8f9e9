/*
 * Exposes a version-gated array of inline 48-byte TradingSessionStatusGroup elements inside a
 * MessageData buffer. resize sets the element count using that size, and item wraps an element's
 * computed offset in a group view that shares the same buffer.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusGroupArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	public TradingSessionStatusGroupArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TradingSessionStatusGroupArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}	
	public void resize(int length) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;

		// 48 matches the group layout: an 8-byte id, a 4-byte status, four 8-byte dates and 4
		// bytes of disabled features.
		data_.resizeArray(offset_, length, 48);
	}
	
	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return 0;

		return data_.getArrayLength(offset_);
	}
	
	public TradingSessionStatusGroup item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int offset = data_.getArrayItemOffset(offset_, index);
		// A new view is returned on each call, and writes through it change the buffer directly.
		return new TradingSessionStatusGroup(data_, offset);
	}
}

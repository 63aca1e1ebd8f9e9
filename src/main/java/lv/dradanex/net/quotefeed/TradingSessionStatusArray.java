/*
 * Gives indexed access to an array of required TradingSessionStatus values, each stored as a
 * 4-byte unsigned int in a shared MessageData buffer at offset_. Element positions come from
 * MessageData.getArrayItemOffset, and values pass through TradingSessionStatus.toUInt and
 * fromUInt. Each method is gated on the message's minor protocol version.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	public TradingSessionStatusArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TradingSessionStatusArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

		// The message must have at least the required minor version, or the resize is skipped
		// without error; 4 is the byte size of one element.
		data_.resizeArray(offset_, length, 4);
	}
	
	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return 0;

		return data_.getArrayLength(offset_);
	}
	
	public void setItem(int index, TradingSessionStatus value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;

		int offset = data_.getArrayItemOffset(offset_, index);
		// value must be non-null because toUInt is called on it directly.
		data_.setUInt(offset, value.toUInt());
	}
	
	public TradingSessionStatus getItem(int index) throws Exception
	{
		// Reading throws on a message older than this array, whereas length() returns 0 for the
		// same case.
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int offset = data_.getArrayItemOffset(offset_, index);
		// A stored code other than 0 or 1 makes fromUInt throw.
		return TradingSessionStatus.fromUInt(data_.getUInt(offset));
	}
}

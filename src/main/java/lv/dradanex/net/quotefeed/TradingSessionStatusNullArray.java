/*
 * Gives indexed access to an array of optional TradingSessionStatus values, each stored as a
 * nullable 4-byte unsigned int in a shared MessageData buffer at offset_. Element positions come
 * from MessageData.getArrayItemOffset. Codes convert through TradingSessionStatus.toUInt and
 * fromUInt, and null maps to MessageData's own empty marker in both directions. Each method is
 * gated on the message's minor protocol version.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusNullArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	public TradingSessionStatusNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TradingSessionStatusNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

		// On a message older than this array, the resize is skipped without error; 4 is the byte
		// size of one element.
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
		if (value != null)
		{
			// A non-null status is written as its code, for example 1 for OPEN.
			data_.setUIntNull(offset, value.toUInt());
		}
		else
		{
			// null goes to setUIntNull unchanged, so MessageData marks the slot empty instead of
			// storing a status code.
			data_.setUIntNull(offset, null);
		}
	}
	
	public TradingSessionStatus getItem(int index) throws Exception
	{
		// Reading an element throws on a too-old message, while length() returns 0 in that case.
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int offset = data_.getArrayItemOffset(offset_, index);
		Integer value = data_.getUIntNull(offset);
		if (value != null)
		{
			// A stored code other than 0 or 1 makes fromUInt throw, and an empty slot returns null
			// instead.
			return TradingSessionStatus.fromUInt(value);
		}
		else
		{
			return null;
		}
	}
}

/*
 * Presents a length-prefixed array of 4-byte side codes in a shared MessageData buffer as
 * MarketDataEntryType values, so each item is BID (0) or ASK (1). Each method compares the array's
 * minor protocol version with the message's. A newer array reads as empty, drops writes and throws
 * on getItem.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataEntryTypeArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public MarketDataEntryTypeArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public MarketDataEntryTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 4);
	}

	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public void setItem(int index, MarketDataEntryType /*in*/value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		// getArrayItemOffset turns the index into a buffer position, and the value must not be
		// null because toUInt is called on it.
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		data_.setUInt(arrayItemOffset, value.toUInt());
	}

	public MarketDataEntryType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return MarketDataEntryType.fromUInt(data_.getUInt(arrayItemOffset));
	}
}

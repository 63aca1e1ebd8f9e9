/*
 * Exposes a version-gated, length-prefixed array of inline 20-byte market data entries in a shared
 * MessageData buffer. item returns a MarketDataEntry over the item's offset in the same buffer, so
 * its setters write straight into the message.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataEntryArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public MarketDataEntryArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public MarketDataEntryArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
		// Item size 20 is the MarketDataEntry layout: a 4-byte type plus two 8-byte doubles.
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 20);
	}

	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public MarketDataEntry item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return new MarketDataEntry(data_, arrayItemOffset);
	}
}

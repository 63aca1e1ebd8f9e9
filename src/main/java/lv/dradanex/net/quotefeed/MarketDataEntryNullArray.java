/*
 * Holds a version-gated array of optional market data entries in a shared MessageData buffer,
 * where each 4-byte slot refers to an entry stored elsewhere instead of holding it inline. newItem
 * allocates a 20-byte entry for a slot through newGroup and returns a writable MarketDataEntry.
 * item returns a MarketDataEntryNull that reads the slot and reports whether an entry is present.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class MarketDataEntryNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public MarketDataEntryNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public MarketDataEntryNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
		// Slots are 4 bytes because they hold an entry offset, not the 20-byte entry itself.
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 4);
	}

	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public MarketDataEntry newItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		int dataOffset = data_.newGroup(arrayItemOffset, 20);
		return new MarketDataEntry(data_, dataOffset);
	}

	public MarketDataEntryNull item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return new MarketDataEntryNull(data_, arrayItemOffset);
	}
}

/*
 * Views an array of 4-byte slots, each empty or pointing to a 24-byte balance group in the same
 * MessageData buffer. It is gated on the protocol minor version. With a buffer whose version is
 * lower, resize is ignored, length is 0, and both newItem and item throw.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class TradeBalanceNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public TradeBalanceNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public TradeBalanceNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public TradeBalance newItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// newGroup gets the slot's offset and the 24-byte group size and returns the group's
		// offset. The TradeBalance is built on that returned offset, not on the slot.
		int offset = data_.newGroup(itemOffset, 24);
		return new TradeBalance(data_, offset);
	}

	public TradeBalanceNull item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// Returns the nullable view over the slot itself. Its field accessors throw until a group
		// has been allocated for this index.
		return new TradeBalanceNull(data_, itemOffset);
	}
}

/*
 * Views an array of order types inside a shared MessageData buffer at offset_, writing each type
 * as its unsigned code and decoding it with OrderType.fromUInt. Every member first checks the
 * wrapper's minor version against the message's. For an older message, resize and setItem do
 * nothing, length gives 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class OrderTypeArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public OrderTypeArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public OrderTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
		data_.resizeArray(offset_, length, 4);
	}

	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return 0;
		return data_.getArrayLength(offset_);
	}

	public void setItem(int index, OrderType value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
		int offset = data_.getArrayItemOffset(offset_, index);
		data_.setUInt(offset, value.toUInt());
	}

	public OrderType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int offset = data_.getArrayItemOffset(offset_, index);
		// A stored code above 4 makes fromUInt throw, so an unmapped code surfaces as an Exception
		// rather than as a default type.
		return OrderType.fromUInt(data_.getUInt(offset));
	}
}

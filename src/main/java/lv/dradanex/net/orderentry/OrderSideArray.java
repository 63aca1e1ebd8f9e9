/*
 * Wraps a region of a shared MessageData buffer as an array of order sides, writing each side as
 * its unsigned code and decoding the codes on read. Calls are gated on the minor protocol version.
 * If the message's is below this wrapper's, resize and setItem do nothing, length returns 0 and
 * getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class OrderSideArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public OrderSideArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public OrderSideArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public void setItem(int index, OrderSide value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
		int offset = data_.getArrayItemOffset(offset_, index);
		// A null value fails here with a NullPointerException, so storing an absent side needs the
		// Null array variant.
		data_.setUInt(offset, value.toUInt());
	}

	public OrderSide getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int offset = data_.getArrayItemOffset(offset_, index);
		return OrderSide.fromUInt(data_.getUInt(offset));
	}
}

/*
 * Views an array of optional order types inside a shared MessageData buffer, each slot holding an
 * OrderType code or no value through the nullable unsigned accessors. With the two-argument
 * constructor the wrapper's minor version is 0, so the guard passes for any message minor version
 * of 0 or more. Otherwise, a message with a lower minor version skips writes, reads length 0 and
 * throws on getItem.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class OrderTypeNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public OrderTypeNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public OrderTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
		if (value != null) data_.setUIntNull(offset, value.toUInt());
		else data_.setUIntNull(offset, null);
	}

	public OrderType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int offset = data_.getArrayItemOffset(offset_, index);
		// An empty slot comes back as null and is returned without decoding.
		Integer val = data_.getUIntNull(offset);
		if (val != null) return OrderType.fromUInt(val);
		return null;
	}
}

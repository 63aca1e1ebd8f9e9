/*
 * Gives typed access to an array of mass status request kinds stored in a shared MessageData
 * buffer at a fixed offset, and converts each item through the enum's code mapping. Every
 * operation first compares the wrapper's minor version with the message's. When the message's is
 * lower, writes are skipped, length reads 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class OrderMassStatusRequestTypeArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public OrderMassStatusRequestTypeArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public OrderMassStatusRequestTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public void setItem(int index, OrderMassStatusRequestType value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) return;
		int offset = data_.getArrayItemOffset(offset_, index);
		data_.setUInt(offset, value.toUInt());
	}

	public OrderMassStatusRequestType getItem(int index) throws Exception
	{
		// A read fails with an Exception instead of returning a default, because there is no item
		// to give back; for example, a field at minor 2 over a message at minor 1 throws here.
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) throw new Exception("The array cannot be obtained due to protocol version.");
		int offset = data_.getArrayItemOffset(offset_, index);
		return OrderMassStatusRequestType.fromUInt(data_.getUInt(offset));
	}
}

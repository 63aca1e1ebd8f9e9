/*
 * Views an OrderSide array stored at a fixed offset in a shared MessageData buffer, converting
 * each side to its unsigned integer code and back. Each method compares this array's protocol
 * minor version with the message's. If the array is newer, resize and setItem return silently,
 * length is 0, and getItem throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class OrderSideArray
{
	public OrderSideArray(final MessageData data, final int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	/**
	 * For example, an array at minor version 3 inside a message at minor version 2 is treated as
	 * absent.
	 */
	public OrderSideArray(final MessageData data, final int offset, final int protocolMajorVersion, final int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	public void resize(final int length) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		data_.resizeArray(offset_, length, 4);
	}
	
	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return 0;
		return data_.getArrayLength(offset_);
	}
	
	/**
	 * A null side throws NullPointerException at toUInt; use OrderSideNullArray for absent items.
	 */
	public void setItem(final int index, final OrderSide value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		final int offset = data_.getArrayItemOffset(offset_, index);
		data_.setUInt(offset, value.toUInt());
	}
	
	/**
	 * A stored code other than 0 or 1 makes fromUInt throw.
	 */
	public OrderSide getItem(final int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		final int offset = data_.getArrayItemOffset(offset_, index);
		return OrderSide.fromUInt(data_.getUInt(offset));
	}
	
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

/*
 * Gives indexed access to an array of CurrencyType codes in a MessageData buffer, one 4-byte
 * unsigned int per item. The array's protocol minor version gates every call. When the buffer's
 * version is lower, resize and setItem do nothing, length returns 0 and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyTypeArray
{
	MessageData data_;

	int offset_;

	int protocolMajorVersion_;

	int protocolMinorVersion_;

	public CurrencyTypeArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public CurrencyTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}	
	
	public void resize(int value) throws Exception
	{
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, value, 4);
	}

	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public void setItem(int index, CurrencyType value) throws Exception
	{
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
		{
			int ptr = data_.getArrayItemOffset(offset_, index);
			// A null value fails on the toUInt call, because this array has no absent marker.
			data_.setUInt(ptr, value.toUInt());
		}
	}

	public CurrencyType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int ptr = data_.getArrayItemOffset(offset_, index);
		// A stored code outside the known range makes fromUInt throw.
		return CurrencyType.fromUInt(data_.getUInt(ptr));
	}
}

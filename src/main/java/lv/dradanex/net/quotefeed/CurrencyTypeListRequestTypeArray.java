/*
 * Gives indexed access to an array of CurrencyTypeListRequestType codes, each a 4-byte unsigned
 * int in a MessageData buffer. When the array's protocol minor version exceeds the buffer's,
 * resize and setItem do nothing, length returns 0 and getItem throws. With the two-argument
 * constructor the array version is 0, so the checks pass for any buffer version of zero or more.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyTypeListRequestTypeArray
{
	MessageData data_;

	int offset_;

	int protocolMajorVersion_;

	int protocolMinorVersion_;

	public CurrencyTypeListRequestTypeArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public CurrencyTypeListRequestTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public void setItem(int index, CurrencyTypeListRequestType value) throws Exception
	{
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
		{
			int ptr = data_.getArrayItemOffset(offset_, index);
			data_.setUInt(ptr, value.toUInt());
		}
	}

	public CurrencyTypeListRequestType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int ptr = data_.getArrayItemOffset(offset_, index);
		// Only code 0 maps to ALL, so any other stored value throws.
		return CurrencyTypeListRequestType.fromUInt(data_.getUInt(ptr));
	}
}

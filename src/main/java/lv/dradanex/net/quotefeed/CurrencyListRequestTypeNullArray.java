/*
 * Gives indexed access to a nullable array of CurrencyListRequestType codes inside a MessageData
 * buffer. Each item is a 4-byte slot that holds either a code or an absent marker, written through
 * setUIntNull. Every operation first compares the array's protocol minor version with the
 * buffer's. When the buffer's version is lower, resize and setItem do nothing, length reports 0
 * and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyListRequestTypeNullArray
{
	MessageData data_;

	int offset_;

	int protocolMajorVersion_;

	int protocolMinorVersion_;

	public CurrencyListRequestTypeNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		// With zero as the array version, the version checks pass for any buffer whose minor
		// version is zero or more.
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public CurrencyListRequestTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public void setItem(int index, CurrencyListRequestType value) throws Exception
	{
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
		{
			int ptr = data_.getArrayItemOffset(offset_, index);
			// A null value is written as the absent marker, so getItem returns null for that slot
			// instead of a code.
			if (value != null)
				data_.setUIntNull(ptr, value.toUInt());
			else
				data_.setUIntNull(ptr, null);
		}
	}

	public CurrencyListRequestType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int ptr = data_.getArrayItemOffset(offset_, index);
		Integer value = data_.getUIntNull(ptr);
		if (value != null)
		{
			return CurrencyListRequestType.fromUInt(value);
		}
		return null;
	}
}

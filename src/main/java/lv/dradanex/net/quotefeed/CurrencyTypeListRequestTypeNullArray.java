/*
 * Gives indexed access to a nullable array of CurrencyTypeListRequestType codes in a MessageData
 * buffer. Each item is one 4-byte slot holding either a code or an absent marker. Below the
 * array's protocol minor version the array is hidden: length is 0, resize and setItem are ignored
 * and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyTypeListRequestTypeNullArray
{
	MessageData data_;

	int offset_;

	int protocolMajorVersion_;

	int protocolMinorVersion_;

	public CurrencyTypeListRequestTypeNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public CurrencyTypeListRequestTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
			// Null is stored as the absent marker instead of going through toUInt, which would
			// fail on null.
			if (value != null)
				data_.setUIntNull(ptr, value.toUInt());
			else
				data_.setUIntNull(ptr, null);
		}
	}

	public CurrencyTypeListRequestType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int ptr = data_.getArrayItemOffset(offset_, index);
		Integer value = data_.getUIntNull(ptr);
		if (value != null)
		{
			// A present value other than 0 still throws in fromUInt.
			return CurrencyTypeListRequestType.fromUInt(value);
		}
		return null;
	}
}

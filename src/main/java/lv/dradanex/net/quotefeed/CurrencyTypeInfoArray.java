/*
 * Presents an array whose items are CurrencyTypeInfo records stored inline, 16 bytes each, rather
 * than through pointers. item wraps the item's start offset directly, so writes through it land in
 * the array's own storage. Every call depends on the array's protocol minor version not exceeding
 * the buffer's; otherwise length is 0, resize is ignored and item throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyTypeInfoArray
{
	MessageData data_;

	int offset_;

	int protocolMajorVersion_;

	int protocolMinorVersion_;

	public CurrencyTypeInfoArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public CurrencyTypeInfoArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}	
	
	public void resize(int value) throws Exception
	{
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, value, 16);
	}

	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public CurrencyTypeInfo item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int ptr = data_.getArrayItemOffset(offset_, index);
		return new CurrencyTypeInfo(data_, ptr);
	}
}

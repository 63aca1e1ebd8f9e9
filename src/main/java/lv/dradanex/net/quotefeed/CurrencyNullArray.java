/*
 * Manages an array of 4-byte slots, each holding a pointer to an optional 68-byte currency group
 * in the same MessageData. newItem allocates a group for a slot and returns a Currency writer over
 * it. item returns a CurrencyNull view of the slot, which can tell whether a group exists. These
 * calls, like resize and length, depend on the array's protocol minor version not exceeding the
 * buffer's.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyNullArray
{
	MessageData data_;

	int offset_;

	int protocolMajorVersion_;

	int protocolMinorVersion_;

	public CurrencyNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public CurrencyNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public Currency newItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int ptr = data_.getArrayItemOffset(offset_, index);
		// 68 bytes covers every CurrencyNull field, the last of which ends at +68.
		int newOffset = data_.newGroup(ptr, 68);
		return new Currency(data_, newOffset);
	}

	public CurrencyNull item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int ptr = data_.getArrayItemOffset(offset_, index);
		return new CurrencyNull(data_, ptr);
	}
}

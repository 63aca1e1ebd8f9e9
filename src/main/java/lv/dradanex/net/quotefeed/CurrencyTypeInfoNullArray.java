/*
 * Holds an array of 4-byte pointer slots to optional currency type info groups. newItem allocates
 * a 16-byte group for a slot and returns a CurrencyTypeInfo on the new offset, ready to be filled
 * in. item returns a CurrencyTypeInfoNull over the slot, whose hasValue reports whether a group
 * was allocated. Every call is gated by the array's protocol minor version against the buffer's.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyTypeInfoNullArray
{
	MessageData data_;

	int offset_;

	int protocolMajorVersion_;

	int protocolMinorVersion_;

	public CurrencyTypeInfoNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public CurrencyTypeInfoNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public CurrencyTypeInfo newItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int ptr = data_.getArrayItemOffset(offset_, index);
		// 16 bytes holds the 8-byte id slot and the description at +8.
		int newOffset = data_.newGroup(ptr, 16);
		return new CurrencyTypeInfo(data_, newOffset);
	}

	public CurrencyTypeInfoNull item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int ptr = data_.getArrayItemOffset(offset_, index);
		return new CurrencyTypeInfoNull(data_, ptr);
	}
}

package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**
* An BalanceUpdateTypeNullArray class represents an array of nullable BalanceUpdateType enums built in a message.
*/
public class BalanceUpdateTypeNullArray
{
	/**
	* Constructs BalanceUpdateTypeNullArray and resolves data from a message. Should not be used in application.
	* @param data a MessageData to resolve data from.
	* @param offset an array offset in the MessageData.
	*/
	public BalanceUpdateTypeNullArray(MessageData data, int offset)
	{
		// This works like the plain enum array, but each 4-byte item may also hold a null item
		// written through setUIntNull.
		data_ = data;
		offset_ = offset;
		
		// A required minor version of zero lets every version gate below pass for any message.
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	/**
	* Constructs BalanceUpdateTypeNullArray and resolves data from a message. Should not be used in application.
	* @param data a MessageData to resolve data from.
	* @param offset an array offset in the MessageData.
	* @param protocolMinorVersion the protocol minor version to use.
	*/
	public BalanceUpdateTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	/**
	* Resizes the array.
	* @param length the new array length.
	* @throws Exception An exception.
	*/
	public void resize(int length) throws Exception
	{
		// Under an older protocol the resize is skipped without error, and length() then reports
		// zero.
		if(protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 4);
	}
	
	/**
	* Gets the array length. Returns zero if protocol version that has no such array is used.
	* @return the array length.
	*/
	public int length() throws Exception
	{
		return (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) ? data_.getArrayLength(offset_) : 0;
	}
	
	/**
	* Sets an item in the array. Does nothing if protocol version that has no such array is used.
	* @param index the array index.
	* @param value the new item value.
	* @throws Exception An exception.
	*/
	public void setItem(int index, BalanceUpdateType value) throws Exception
	{
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		
		int elementDataOffset = data_.getArrayItemOffset(offset_, index);
		
		// The null check keeps toUInt() from being called on null. A null value is stored as a
		// null item through setUIntNull.
		if(value != null)
			data_.setUIntNull(elementDataOffset, value.toUInt());
		else
			data_.setUIntNull(elementDataOffset, null);
	}
	
	/**
	* Gets an item in the array.
	* @param index the array index.
	* @throws Exception if the protocol version being used does not support this array.
	* @return the item value.
	*/
	public BalanceUpdateType getItem(int index) throws Exception
	{
		// Reading under an unsupported version throws, while setItem just returns.
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int elementDataOffset = data_.getArrayItemOffset(offset_, index);
		
		Integer value = data_.getUIntNull(elementDataOffset);
		// A null item comes back as null without calling fromUInt. Any number other than 0 or 1
		// makes fromUInt throw.
		return value != null ? BalanceUpdateType.fromUInt(value) : null;
	}
	
	MessageData data_;
	int offset_;
	
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**
* An BalanceUpdateTypeArray class represents an array of BalanceUpdateType enums built in a message.
*/
public class BalanceUpdateTypeArray
{
	/**
	* Constructs BalanceUpdateTypeArray and resolves data from a message. Should not be used in application.
	* @param data a MessageData to resolve data from.
	* @param offset an array offset in the MessageData.
	*/
	public BalanceUpdateTypeArray(MessageData data, int offset)
	{
		// This view holds only the buffer and an offset. Items live in the shared MessageData, so
		// writes through it change that message directly.
		data_ = data;
		offset_ = offset;
		
		// A required minor version of zero lets every version gate below pass for any message.
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	/**
	* Constructs BalanceUpdateTypeArray and resolves data from a message. Should not be used in application.
	* @param data a MessageData to resolve data from.
	* @param offset an array offset in the MessageData.
	* @param protocolMinorVersion the protocol minor version to use.
	*/
	public BalanceUpdateTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
		// Each item takes 4 bytes. Under an older protocol the resize is skipped without error,
		// and length() then reports zero.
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
		
		// value must not be null, because toUInt() is called on it directly.
		data_.setUInt(elementDataOffset, value.toUInt());
	}
	
	/**
	* Gets an item in the array.
	* @param index the array index.
	* @throws Exception if the protocol version being used does not support this array.
	* @return the item value.
	*/
	public BalanceUpdateType getItem(int index) throws Exception
	{
		// Unlike setItem, reading under an unsupported version throws instead of doing nothing.
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int elementDataOffset = data_.getArrayItemOffset(offset_, index);
		
		// A stored number other than 0 or 1 makes fromUInt throw.
		return BalanceUpdateType.fromUInt(data_.getUInt(elementDataOffset));
	}
	
	MessageData data_;
	int offset_;
	
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

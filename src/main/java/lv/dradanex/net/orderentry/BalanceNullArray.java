package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**
* A BalanceNullArray class represents an array of nullable values built in a message.
*/
public class BalanceNullArray
{
	/**
	* Constructs BalanceNullArray and resolves data from a message. Should not be used in application.
	* @param data a MessageData to resolve data from.
	* @param offset an array offset in the MessageData.
	*/
	public BalanceNullArray(MessageData data, int offset)
	{
		// Each item is a 4-byte slot holding the offset of a separately allocated Balance group,
		// or zero when the item has no group.
		data_ = data;
		offset_ = offset;
		
		// A required minor version of zero lets every version gate below pass for any message.
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	/**
	* Constructs BalanceNullArray and resolves data from a message. Should not be used in application.
	* @param data a MessageData to resolve data from.
	* @param offset an array offset in the MessageData.
	* @param protocolMinorVersion the protocol minor version to use.
	*/
	public BalanceNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
		// Element size 4 is the slot size, not the 24-byte Balance. Groups are created per item
		// through newItem.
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
	* Creates a Balance element at the specified position.
	* @param index element index.
	* @throws Exception An exception.
	* @return the Balance element.
	*/
	public Balance newItem(int index) throws Exception
	{
		// Creating an item under an unsupported version throws, the same as item().
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int indirectDataOffset = data_.getArrayItemOffset(offset_, index);
		// 24 bytes match the Balance layout. The new group offset goes into the item slot that
		// BalanceNull later reads.
		int itemOffset = data_.newGroup(indirectDataOffset, 24);
		return new Balance(data_, itemOffset);
	}
	
	/**
	* Gets a BalanceNull element in the array.
	* @param index the array index.
	* @throws Exception if the protocol version being used does not support this array.
	* @return the BalanceNull element.
	*/
	public BalanceNull item(int index) throws Exception
	{
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int indirectDataOffset = data_.getArrayItemOffset(offset_, index);
		// Callers should check hasValue() before using fields. On an empty slot, every field
		// accessor throws "Group is not allocated".
		return new BalanceNull(data_, indirectDataOffset);
	}
	
	MessageData data_;
	int offset_;
	
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

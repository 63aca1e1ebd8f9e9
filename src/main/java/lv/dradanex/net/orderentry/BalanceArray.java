package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**
* A BalanceArray class represents an array of values built in a message.
*/
public class BalanceArray
{
	/**
	* Constructs BalanceArray and resolves data from a message. Should not be used in application.
	* @param data a MessageData to resolve data from.
	* @param offset an array offset in the MessageData.
	*/
	public BalanceArray(MessageData data, int offset)
	{
		// Items are stored inline, one 24-byte Balance each. BalanceNullArray differs: it stores
		// 4-byte slots that refer to separate groups.
		data_ = data;
		offset_ = offset;
		
		// A required minor version of zero lets every version gate below pass for any message.
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	/**
	* Constructs BalanceArray and resolves data from a message. Should not be used in application.
	* @param data a MessageData to resolve data from.
	* @param offset an array offset in the MessageData.
	* @param protocolMinorVersion the protocol minor version to use.
	*/
	public BalanceArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
		// 24 must equal the Balance layout size, three 8-byte fields. Under an older protocol the
		// resize is skipped without error.
		if(protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 24);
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
	* Gets a Balance element in the array.
	* @param index the array index.
	* @throws Exception if the protocol version being used does not support this array.
	* @return the Balance element.
	*/
	public Balance item(int index) throws Exception
	{
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int elementDataOffset = data_.getArrayItemOffset(offset_, index);
		// The returned Balance is a view at the item offset, not a copy. Writes through it change
		// this message.
		return new Balance(data_, elementDataOffset);
	}
	
	MessageData data_;
	int offset_;
	
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

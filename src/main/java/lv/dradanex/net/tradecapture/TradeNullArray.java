package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

/**
 * Array of Trade groups inside data_. Each 4-byte slot refers to a separately allocated group.
 */
public class TradeNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	// Ctor for array in a set
	public TradeNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		// Minor version 0 passes every version check.
		protocolMinorVersion_ = 0;
	}

	// Ctor for array which can be used with not-latest version of protocol library
	public TradeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	// Resize the array
	public void resize(int length) throws Exception
	{
		// Below the required minor version, resizing is skipped without an error.
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) 
			data_.resizeArray(offset_, length, 4);
	}

	// Get length of the array
	public int length() throws Exception
	{
		// Older encodings report length 0.
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	// Create new item at index
	public Trade newItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		// Each new item allocates a 752-byte group, the size of one Trade. The slot at index links
		// to it.
		int newGroup = data_.newGroup(arrayItemOffset, 752);
		// Wraps the new group's offset, whereas item() wraps the slot offset.
		return new Trade(data_, newGroup);
	}

	/// Obtain item at index
	public TradeNull item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		// Passes the slot offset, not a group offset, so TradeNull works from the array slot
		// itself.
		return new TradeNull(data_, arrayItemOffset);
	}
}

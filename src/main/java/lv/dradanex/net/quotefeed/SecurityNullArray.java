/*
 * Manages an array of optional Security records in which each 4-byte element is a reference slot.
 * newItem allocates a 16-byte group for a slot and returns a plain Security over it, while item
 * returns a SecurityNull that can report whether the slot is filled. As in the other arrays, every
 * operation is gated on the minor protocol version.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SecurityNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public SecurityNullArray(MessageData data, int offset)
    {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public SecurityNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_= protocolMinorVersion;
	}

	public void resize(int length) throws Exception
    {
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 4);
	}
	
	public int length() throws Exception
    {
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public Security newItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		// The slot at arrayItemOffset goes to newGroup, which returns the offset of the new
		// 16-byte record; that offset, not the slot, becomes the Security base.
		int newArrayItemOffset = data_.newGroup(arrayItemOffset, 16);

		return new Security(data_, newArrayItemOffset);
	}

	public SecurityNull item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		return new SecurityNull(data_, arrayItemOffset);
	}
}

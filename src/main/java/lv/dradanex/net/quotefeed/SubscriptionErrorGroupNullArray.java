/*
 * Manages an array of optional subscription error records whose 4-byte elements are reference
 * slots. newItem allocates a 12-byte group for a slot and returns a plain SubscriptionErrorGroup
 * over the new record. item returns a SubscriptionErrorGroupNull over the slot itself, so callers
 * can test hasValue first. Every operation is gated on the minor protocol version.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SubscriptionErrorGroupNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public SubscriptionErrorGroupNullArray(MessageData data, int offset)
    {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public SubscriptionErrorGroupNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public SubscriptionErrorGroup newItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		// newGroup receives the slot offset and returns the record's offset, which becomes the
		// view's base; the slot itself is not the record.
		int newArrayItemOffset = data_.newGroup(arrayItemOffset, 12);

		return new SubscriptionErrorGroup(data_, newArrayItemOffset);
	}

	public SubscriptionErrorGroupNull item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		return new SubscriptionErrorGroupNull(data_, arrayItemOffset);
	}
}

/*
 * Manages a version-gated array of 4-byte slots, each holding the buffer offset of an optional
 * TradingSessionStatusGroup or zero. newItem allocates a 48-byte group for a slot through
 * MessageData.newGroup and returns a writable view of it. item returns a
 * TradingSessionStatusGroupNull view that reads the slot only when it is used.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusGroupNullArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	public TradingSessionStatusGroupNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TradingSessionStatusGroupNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}	
	public void resize(int length) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;

		// The element size is 4 because the elements are group offsets, not the 48-byte groups
		// themselves.
		data_.resizeArray(offset_, length, 4);
	}
	
	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return 0;

		return data_.getArrayLength(offset_);
	}
	
	public TradingSessionStatusGroup newItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int offset = data_.getArrayItemOffset(offset_, index);
		// newGroup takes the slot position and the group size, and its result becomes the base
		// offset of the returned view.
		offset = data_.newGroup(offset, 48);
		return new TradingSessionStatusGroup(data_, offset);
	}
	
	public TradingSessionStatusGroupNull item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int offset = data_.getArrayItemOffset(offset_, index);
		// Nothing is allocated here; the returned view reads whatever offset the slot holds, and
		// zero means unallocated.
		return new TradingSessionStatusGroupNull(data_, offset);
	}
}

/*
 * Manages a version-gated array of 4-byte slots, each holding the buffer offset of an optional
 * TradingSessionStatusInfo record or zero. newItem allocates a 60-byte record for a slot through
 * MessageData.newGroup and returns a writable view of it. item returns a
 * TradingSessionStatusInfoNull view that resolves the slot when it is used.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusInfoNullArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	public TradingSessionStatusInfoNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TradingSessionStatusInfoNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

		// The element size is 4 because the elements are record offsets, not the 60-byte records.
		data_.resizeArray(offset_, length, 4);
	}
	
	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return 0;

		return data_.getArrayLength(offset_);
	}
	
	public TradingSessionStatusInfo newItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int offset = data_.getArrayItemOffset(offset_, index);
		// newGroup takes the slot position and the record size, 60, and its result becomes the
		// base offset of the returned view.
		offset = data_.newGroup(offset, 60);
		return new TradingSessionStatusInfo(data_, offset);
	}
	
	public TradingSessionStatusInfoNull item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int offset = data_.getArrayItemOffset(offset_, index);
		// Nothing is allocated here; the view reads the slot as it is, and zero means unallocated.
		return new TradingSessionStatusInfoNull(data_, offset);
	}
}

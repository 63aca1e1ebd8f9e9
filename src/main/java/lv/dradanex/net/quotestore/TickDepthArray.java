/*
 * Array of TickDepth values, each stored as a 4-byte unsigned int code in MessageData, with the
 * header at offset_. When protocolMinorVersion_ exceeds the buffer's minor version, resize is
 * skipped, length returns 0 and setItem returns silently, but getItem throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class TickDepthArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public TickDepthArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TickDepthArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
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
	
	/**
	 * value must be non-null, because toUInt is called on it; nullable elements use
	 * TickDepthNullArray.
	 */
	public void setItem(int index, TickDepth value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		data_.setUInt(itemOffset, value.toUInt());
	}
	
	public TickDepth getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// A stored code other than 0 or 1 makes fromUInt throw instead of returning a depth.
		return TickDepth.fromUInt(data_.getUInt(itemOffset));
	}
}

/*
 * Array of optional TickDepth values in 4-byte elements. Writes go through setUIntNull and reads
 * through getUIntNull, so a null depth maps to a stored null and back. Version gating follows
 * TickDepthArray: setItem returns silently and getItem throws when the array is newer than the
 * buffer.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class TickDepthNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public TickDepthNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TickDepthNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
	
	public void setItem(int index, TickDepth value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// The null branch passes null straight through instead of calling toUInt, which can't be
		// called on a null value.
		if (value != null)
			data_.setUIntNull(itemOffset, value.toUInt());
		else
			data_.setUIntNull(itemOffset, null);
	}
	
	public TickDepth getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// A null result means the element holds no depth and becomes a null TickDepth; only
		// non-null codes are decoded.
		Integer v = data_.getUIntNull(itemOffset);
		if (v != null)
			return TickDepth.fromUInt(v);
		else
			return null;
	}
}

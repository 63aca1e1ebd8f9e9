/*
 * Gives indexed access to an array of Tick records in a MessageData buffer, with the header at
 * offset_. When protocolMinorVersion_ exceeds the buffer's minor version, resize is skipped,
 * length reports 0 and item throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class TickArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public TickArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TickArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	public void resize(int length) throws Exception
	{
		// 29 is each tick's width: 8 for the time, 1 for the index, 8 for each of the two array
		// headers and 4 for the type (8+1+8+8+4).
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 29);
	}
	
	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}
	
	public Tick item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		// The Tick view shares data_, so field writes land in this message's buffer.
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		return new Tick(data_, itemOffset);
	}
}

/*
 * Gives indexed access to an array of 40-byte StockEventQHModifier records in a MessageData
 * buffer, with the array header at offset_. Each operation first compares protocolMinorVersion_
 * with the buffer's minor version. When the buffer is older, resize is skipped and length reports
 * 0, while item throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class StockEventQHModifierArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public StockEventQHModifierArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public StockEventQHModifierArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	public void resize(int length) throws Exception
	{
		// The 40 passed as the element size is the record width that StockEventQHModifier reads,
		// from its id at +0 to its last factor ending at +40.
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 40);
	}
	
	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}
	
	public StockEventQHModifier item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		// The returned view shares data_, so writes through it change this message's buffer.
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		return new StockEventQHModifier(data_, itemOffset);
	}
}

/*
 * Array of nullable modifier records, where each element is a 4-byte slot holding the offset of a
 * separately allocated 40-byte group, or 0 for none. newItem allocates a group for an index and
 * returns a plain StockEventQHModifier over it. item returns a StockEventQHModifierNull, which
 * reads the slot on each access. Version gating is the same as in the other arrays.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class StockEventQHModifierNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public StockEventQHModifierNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public StockEventQHModifierNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	public void resize(int length) throws Exception
	{
		// 4 is the slot width, not the record width; the 40-byte records are allocated only by
		// newItem.
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 4);
	}
	
	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}
	
	public StockEventQHModifier newItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// newGroup is given the slot's offset and the record size 40 and returns the group's
		// offset, which the returned view addresses directly.
		int groupOffset = data_.newGroup(itemOffset, 40);
		return new StockEventQHModifier(data_, groupOffset);
	}
	
	public StockEventQHModifierNull item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int itemOffset = data_.getArrayItemOffset(offset_, index);
		// The slot is not checked here; an empty element only shows up later, through hasValue or
		// the throw in getDataOffset.
		return new StockEventQHModifierNull(data_, itemOffset);
	}
}

/*
 * Wraps an array of required ExecutionType items inside a MessageData buffer at offset_, gated by
 * a minor protocol version. On a buffer older than protocolMinorVersion_, resize and setItem are
 * ignored, length reports 0, and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ExecutionTypeArray
{
	public ExecutionTypeArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public ExecutionTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
		
		// The 4 passed as the item size matches the width a UInt code takes in the report layout,
		// for example ExecType at 16 before TransactTime at 20.
		data_.resizeArray(offset_, length, 4);
	}
	
	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return 0;
		
		return data_.getArrayLength(offset_);
	}
	
	public void setItem(int index, ExecutionType value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		
		int offset = data_.getArrayItemOffset(offset_, index);
		// Items have no null form: a null value fails inside toUInt with a NullPointerException.
		// ExecutionTypeNullArray is the variant that accepts null.
		data_.setUInt(offset, value.toUInt());
	}
	
	public ExecutionType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int offset = data_.getArrayItemOffset(offset_, index);
		// A stored code outside 0..12 makes fromUInt throw.
		return ExecutionType.fromUInt(data_.getUInt(offset));
	}
			
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
};

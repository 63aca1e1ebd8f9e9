/*
 * Works like ExecutionTypeArray but lets each item be null, storing and reading through the
 * UIntNull accessors. The minor-version gate is the same: on an older buffer, writes and resizes
 * are skipped, length is 0, and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ExecutionTypeNullArray
{
	public ExecutionTypeNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public ExecutionTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
		// For example, an array needing minor 25 on a buffer at minor 21 gives 25 > 21, so nothing
		// is resized.
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		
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
		
		// Since toUInt cannot run on null, a null item is handed to setUIntNull as null.
		if (value != null)
			data_.setUIntNull(offset, value.toUInt());
		else
			data_.setUIntNull(offset, null);
	}
	
	public ExecutionType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int offset = data_.getArrayItemOffset(offset_, index);
		Integer value = data_.getUIntNull(offset);

		// An absent item returns null, while an unknown stored code still throws from fromUInt.
		if (value != null)
			return ExecutionType.fromUInt(value);
		else
			return null;
	}
			
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
};

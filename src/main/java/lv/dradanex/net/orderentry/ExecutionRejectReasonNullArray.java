/*
 * Wraps an array inside a MessageData buffer, starting at offset_, whose items are optional
 * ExecutionRejectReason codes. Each call first compares the array's required minor version with
 * the buffer's. When the buffer is older, resize and setItem do nothing, length reports 0, and
 * getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class ExecutionRejectReasonNullArray
{
	public ExecutionRejectReasonNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public ExecutionRejectReasonNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
		// For example, protocolMinorVersion_ 7 on a buffer at minor 5 gives 7 > 5, so the call
		// returns without touching data_. The two-argument constructor stores 0, which never
		// exceeds a non-negative buffer version.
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
	
	public void setItem(int index, ExecutionRejectReason value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		
		int offset = data_.getArrayItemOffset(offset_, index);
		
		// toUInt cannot be called on null, so a missing reason reaches setUIntNull as null.
		if (value != null)
			data_.setUIntNull(offset, value.toUInt());
		else
			data_.setUIntNull(offset, null);
	}
	
	public ExecutionRejectReason getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int offset = data_.getArrayItemOffset(offset_, index);
		Integer value = data_.getUIntNull(offset);

		if (value != null)
			return ExecutionRejectReason.fromUInt(value);
		else
			return null;
	}
			
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
};

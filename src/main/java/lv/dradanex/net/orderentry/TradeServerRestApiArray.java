/*
 * Provides a view over an array of REST API groups at offset_, with each element 2 bytes wide, the
 * size of one TradeServerRestApi. Every operation first compares the array's required minor
 * version with the message's minor version. If the message is older, resize does nothing, length
 * reports 0 and item throws. Only the minor version takes part in these checks.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/** Trade server REST API info */
public class TradeServerRestApiArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	/**
	 * Both stored versions are 0 here, so the gate passes for any message whose minor version is 0
	 * or more.
	 */
	public TradeServerRestApiArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public TradeServerRestApiArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{ 
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 2); 
	}
	public int length() throws Exception 
	{ 
		return (protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0); 
	}
	/**
	 * Plain groups are stored inline, so the returned view points directly at the element slot.
	 */
	public TradeServerRestApi item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return new TradeServerRestApi(data_, arrayItemOffset);
	}
}

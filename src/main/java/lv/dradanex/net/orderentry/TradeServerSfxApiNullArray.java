/*
 * Provides an array whose 4-byte elements point to SFX API groups rather than holding them, which
 * is why resize uses an element size of 4 and not 8. newItem allocates an 8-byte group for one
 * slot and returns a plain view on that group. item returns a TradeServerSfxApiNull that follows
 * the slot. When the message's minor version is below the required one, resize is ignored, length
 * is 0, and both item methods throw.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/** Trade server SFX API info */
public class TradeServerSfxApiNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	/**
	 * Both stored versions are 0 here, so the gate passes for any message whose minor version is 0
	 * or more.
	 */
	public TradeServerSfxApiNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public TradeServerSfxApiNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
		return (protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0); 
	}
	/**
	 * The returned view uses the offset that newGroup returns, not the slot. The 8 bytes requested
	 * cover the four ports at displacements 0 to 6.
	 */
	public TradeServerSfxApi newItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		int newGroup = data_.newGroup(arrayItemOffset, 8);
		return new TradeServerSfxApi(data_, newGroup);
	}
	/**
	 * Gives the pointer view of the slot, so callers can test hasValue before reading ports.
	 */
	public TradeServerSfxApiNull item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return new TradeServerSfxApiNull(data_, arrayItemOffset);
	}
}

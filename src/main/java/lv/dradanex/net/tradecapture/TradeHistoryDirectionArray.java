package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

/**
 * Typed view over a direction array inside data_ at offset_. It keeps no copy, so reads and writes
 * go straight to the message.
 */
public class TradeHistoryDirectionArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	// Ctor for array in a set
	public TradeHistoryDirectionArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		// Minor version 0 passes every check below, so this array is usable on any encoding.
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	// Ctor for array which can be used with not-latest version of protocol library
	public TradeHistoryDirectionArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	// Resize the array
	public void resize(int length) throws Exception
	{
		// Each item takes 4 bytes. Below the required minor version, resizing is skipped without
		// an error.
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) 
			data_.resizeArray(offset_, length, 4);
	}

	// Get length of the array
	public int length() throws Exception
	{
		// Reports 0 when the encoding predates the required version, so loops over it do nothing.
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	// Set the value of item
	public void setItem(int index, TradeHistoryDirection value) throws Exception
	{
		// Writes on an older encoding are ignored here, while getItem throws instead.
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		data_.setUInt(arrayItemOffset, value.toUInt());
	}

	/// Get the value of item
	public TradeHistoryDirection getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return TradeHistoryDirection.fromUInt(data_.getUInt(arrayItemOffset));
	}
}

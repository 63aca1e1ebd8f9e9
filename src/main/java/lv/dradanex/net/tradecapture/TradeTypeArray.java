package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

/**
 * Typed view over a TradeType array inside data_ at offset_. Items are read and written in place.
 */
public class TradeTypeArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	// Ctor for array in a set
	public TradeTypeArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		// Minor version 0 passes every check, so the array works on any encoding.
		protocolMinorVersion_ = 0;
	}

	// Ctor for array which can be used with not-latest version of protocol library
	public TradeTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	// Resize the array
	public void resize(int length) throws Exception
	{
		// Each item takes 4 bytes. Below the required version, resizing is skipped without an
		// error.
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) 
			data_.resizeArray(offset_, length, 4);
	}

	// Get length of the array
	public int length() throws Exception
	{
		// Older encodings report length 0.
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	// Set the value of item
	public void setItem(int index, TradeType value) throws Exception
	{
		// Writes on older encodings are ignored, while getItem throws.
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		data_.setUInt(arrayItemOffset, value.toUInt());
	}

	/// Get the value of item
	public TradeType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return TradeType.fromUInt(data_.getUInt(arrayItemOffset));
	}
}

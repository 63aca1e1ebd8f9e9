package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

/**
 * Like TradeReasonArray, except each 4-byte slot may hold null.
 */
public class TradeReasonNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	// Ctor for array in a set
	public TradeReasonNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		// Minor version 0 passes every version check.
		protocolMinorVersion_ = 0;
	}

	// Ctor for array which can be used with not-latest version of protocol library
	public TradeReasonNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	// Resize the array
	public void resize(int length) throws Exception
	{
		// Below the required minor version, resizing is skipped without an error.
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
	public void setItem(int index, TradeReason value) throws Exception
	{
		// Writes on older encodings are ignored, but reads throw.
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		// Null is stored as the null marker, and getItem maps it back to null.
		if (value != null) 
			data_.setUIntNull(arrayItemOffset, value.toUInt());
		else
			data_.setUIntNull(arrayItemOffset, null);
	}

	/// Get the value of item
	public TradeReason getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		Integer value = data_.getUIntNull(arrayItemOffset);
		// An empty slot returns null, while an unknown code still throws.
		if (value != null)
			return TradeReason.fromUInt(value);
		return null;
	}
}

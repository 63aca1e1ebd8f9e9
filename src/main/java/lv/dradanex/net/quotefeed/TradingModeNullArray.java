/*
 * Gives indexed access to an array of optional TradingMode values, each stored as a nullable
 * 4-byte unsigned int inside a shared MessageData buffer, with the array located at offset_. Each
 * element call resolves the element position through MessageData.getArrayItemOffset and converts
 * values with TradingMode.toUInt and fromUInt. Every method first compares the minor version this
 * array requires against the message's own minor version.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class TradingModeNullArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	/**
	 * With this constructor the required version is 0.0, so the version gate passes for any
	 * message whose minor version is zero or more.
	 */
	public TradingModeNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TradingModeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}	
	public void resize(int length) throws Exception
	{
		// On a message older than this array, resize does nothing and raises no error; 4 is the
		// byte size of one element.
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
	
	public void setItem(int index, TradingMode value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;

		int offset = data_.getArrayItemOffset(offset_, index);
		if (value != null)
		{
			// A null value goes to setUIntNull as null, so MessageData writes its own empty marker
			// instead of a mode code.
			data_.setUIntNull(offset, value.toUInt());
		}
		else
		{
			data_.setUIntNull(offset, null);
		}
	}
	
	public TradingMode getItem(int index) throws Exception
	{
		// Reading an element throws on a too-old message, while length() reports 0 in the same
		// case.
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int offset = data_.getArrayItemOffset(offset_, index);
		Integer value = data_.getUIntNull(offset);
		if (value != null)
		{
			return TradingMode.fromUInt(value);
		}
		else
		{
			return null;
		}
	}
}

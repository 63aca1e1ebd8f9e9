/*
 * Exposes a version-gated array of inline 60-byte TradingSessionStatusInfo records in a
 * MessageData buffer. resize sets the count, and item wraps an element offset in a record view
 * over the same buffer.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class TradingSessionStatusInfoArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	public TradingSessionStatusInfoArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public TradingSessionStatusInfoArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

		// 60 is the record size: 44 bytes of session fields, 4 for the timezone offset, 8 for the
		// nested group array and 4 for disabled features.
		data_.resizeArray(offset_, length, 60);
	}
	
	public int length() throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return 0;

		return data_.getArrayLength(offset_);
	}
	
	public TradingSessionStatusInfo item(int index) throws Exception
	{
		// Reading throws on a message older than this array, whereas length() returns 0.
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int offset = data_.getArrayItemOffset(offset_, index);
		return new TradingSessionStatusInfo(data_, offset);
	}
}

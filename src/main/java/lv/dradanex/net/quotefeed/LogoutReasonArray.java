/*
 * Views a length-prefixed run of 4-byte unsigned codes inside a shared MessageData buffer as an
 * array of LogoutReason values, converting each one with LogoutReason.toUInt and fromUInt. Every
 * access first compares the array's own minor protocol version with the message's. An array newer
 * than the message reads as empty, ignores writes and refuses item reads.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class LogoutReasonArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public LogoutReasonArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public LogoutReasonArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	/**
	 * Item size 4 matches the single unsigned int that setItem writes per item.
	 */
	public void resize(int length) throws Exception
	{
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 4);
	}

	public int length() throws Exception
	{
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	/**
	 * The value must not be null, because its wire code comes from calling toUInt on it.
	 */
	public void setItem(int index, LogoutReason /*in*/value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		data_.setUInt(arrayItemOffset, value.toUInt());
	}

	/**
	 * Unlike setItem, which returns quietly on a version mismatch, reading from an array the
	 * message's version does not carry throws.
	 */
	public LogoutReason getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return LogoutReason.fromUInt(data_.getUInt(arrayItemOffset));
	}
}

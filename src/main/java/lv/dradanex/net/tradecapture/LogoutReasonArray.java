/*
 * Reads and writes a LogoutReason array held at a fixed offset inside a shared MessageData buffer,
 * turning each item into its unsigned integer code and back. Every method first compares this
 * array's protocol minor version with the message's. When the array is newer, resize and setItem
 * do nothing, length reports 0 and getItem throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class LogoutReasonArray
{
	/**
	 * Both versions default to 0, so the version check never trips for a message whose minor
	 * version is 0 or more.
	 */
	public LogoutReasonArray(final MessageData data, final int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	public LogoutReasonArray(final MessageData data, final int offset, final int protocolMajorVersion, final int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	public void resize(final int length) throws Exception
	{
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
	
	/**
	 * A null value fails with NullPointerException at toUInt; LogoutReasonNullArray is the variant
	 * that can store absent items.
	 */
	public void setItem(final int index, final LogoutReason value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		final int offset = data_.getArrayItemOffset(offset_, index);
		data_.setUInt(offset, value.toUInt());
	}
	
	public LogoutReason getItem(final int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		final int offset = data_.getArrayItemOffset(offset_, index);
		return LogoutReason.fromUInt(data_.getUInt(offset));
	}
	
	/**
	 * The buffer is shared with the enclosing message, not copied, so writes here change that
	 * message directly.
	 */
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

/*
 * Exposes a NotificationSeverity array whose items may be absent, kept at an offset in a shared
 * MessageData buffer. Each item is written and read through the nullable unsigned integer
 * accessors. When the array's protocol minor version is above the message's, writes and resizes
 * are skipped, length is 0 and getItem throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class NotificationSeverityNullArray
{
	public NotificationSeverityNullArray(final MessageData data, final int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	
	/**
	 * The two-argument constructor sets both versions to 0, so its gate passes for any message
	 * with minor version 0 or above.
	 */
	public NotificationSeverityNullArray(final MessageData data, final int offset, final int protocolMajorVersion, final int protocolMinorVersion)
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
	
	public void setItem(final int index, final NotificationSeverity value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		final int offset = data_.getArrayItemOffset(offset_, index);
		// Null is stored as an absent slot through setUIntNull rather than being dereferenced.
		if (value != null)
			data_.setUIntNull(offset, value.toUInt());
		else
			data_.setUIntNull(offset, null);
	}
	
	public NotificationSeverity getItem(final int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		final int offset = data_.getArrayItemOffset(offset_, index);
		final Integer value = data_.getUIntNull(offset);
		// An absent slot returns null; a present code outside 0 to 2 still makes fromUInt throw.
		if (value != null)
			return NotificationSeverity.fromUInt(value);
		return null;
	}
	
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

/*
 * Gives the same version-gated view as the plain LogoutReason array, but each 4-byte slot goes
 * through the nullable unsigned-int accessors of MessageData, so an item may hold no reason. Null
 * passes through in both directions: setItem(i, null) stores null, and getItem maps an empty slot
 * back to null instead of calling fromUInt.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class LogoutReasonNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public LogoutReasonNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public LogoutReasonNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public void setItem(int index, LogoutReason /*in*/value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		// The null check is needed because toUInt cannot be called on a missing value.
		if (value != null)
			data_.setUIntNull(arrayItemOffset, value.toUInt());
		else
			data_.setUIntNull(arrayItemOffset, null);
	}

	public LogoutReason getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		// Only a present code is decoded, and LogoutReason.fromUInt does the decoding.
		Integer value = data_.getUIntNull(arrayItemOffset);
		if (value != null)
			return LogoutReason.fromUInt(value.intValue());
		else
			return null;
	}
}

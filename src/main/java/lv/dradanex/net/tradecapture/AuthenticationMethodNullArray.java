/*
 * Gives indexed access to a list of optional AuthenticationMethod values in a MessageData buffer,
 * using setUIntNull and getUIntNull so a slot can hold no value. Every call first checks the
 * array's minor version against the buffer's. A newer array reads as length 0, skips writes and
 * resizes, and refuses getItem with an exception.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AuthenticationMethodNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public AuthenticationMethodNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public AuthenticationMethodNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public void setItem(int index, AuthenticationMethod value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;

		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		// null is written as null through setUIntNull instead of going through toUInt, which needs
		// an enum instance.
		if (value != null)
			data_.setUIntNull(arrayItemOffset, value.toUInt());
		else
			data_.setUIntNull(arrayItemOffset, null);
	}

	public AuthenticationMethod getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		Integer uIntNull = data_.getUIntNull(arrayItemOffset);
		// A stored null comes back as null. Any other stored number goes through fromUInt, so a
		// code other than 0 or 1 throws.
		return uIntNull != null ? AuthenticationMethod.fromUInt((int)uIntNull) : null;
	}
}

/*
 * Gives indexed access to a list of AuthenticationMethod values stored as unsigned integers in a
 * MessageData buffer at offset_. A read or write is done only after a minor-version check against
 * the buffer. Items are located with getArrayItemOffset and converted with the enum's toUInt and
 * fromUInt.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AuthenticationMethodArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public AuthenticationMethodArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public AuthenticationMethodArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
		// Only minor versions take part in the gate. For example, an array built for minor 2 over
		// a buffer at minor 1 is left unresized.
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

		data_.setUInt(arrayItemOffset, value.toUInt());
	}

	public AuthenticationMethod getItem(int index) throws Exception
	{
		// Unlike length and setItem, which quietly fall back, a read across the version gate
		// throws.
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return AuthenticationMethod.fromUInt(data_.getUInt(arrayItemOffset));
	}
}

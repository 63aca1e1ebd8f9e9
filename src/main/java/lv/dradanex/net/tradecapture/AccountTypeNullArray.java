/*
 * Gives indexed access to a list of optional AccountType values in a MessageData buffer, where a
 * slot may hold no value. setItem writes null through setUIntNull and getItem turns a null read
 * back into a null AccountType. The same minor-version gate as the plain list applies: a newer
 * array reads as empty, ignores writes and resizes, and throws on getItem.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountTypeNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	public AccountTypeNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public AccountTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public void setItem(int index, AccountType value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;

		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		// A null value is passed on as null instead of being converted, because toUInt cannot be
		// called on it.
		if (value != null)
			data_.setUIntNull(arrayItemOffset, value.toUInt());
		else
			data_.setUIntNull(arrayItemOffset, null);
	}

	public AccountType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		Integer uIntNull = data_.getUIntNull(arrayItemOffset);
		// The unboxing cast runs only for non-null reads, and a stored code outside the enum makes
		// fromUInt throw.
		return uIntNull != null ? AccountType.fromUInt((int)uIntNull) : null;
	}
}

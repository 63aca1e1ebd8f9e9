/*
 * Gives indexed read and write access to a list of AccountType values held in a MessageData buffer
 * at a fixed offset, storing each item as an unsigned integer through toUInt and fromUInt. Each
 * operation first compares the minor version the array was built for with the buffer's minor
 * version. When the array is newer, length reports 0, resize and setItem do nothing, and getItem
 * throws.
 */
package lv.dradanex.net.tradecapture;

import lv.dradanex.net.core.MessageData;

public class AccountTypeArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

	/**
	 * Leaves both versions at 0, so the gate passes for any buffer whose minor version is 0 or
	 * more.
	 */
	public AccountTypeArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public AccountTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

		data_.setUInt(arrayItemOffset, value.toUInt());
	}

	public AccountType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);
		return AccountType.fromUInt(data_.getUInt(arrayItemOffset));
	}
}

/*
 * Reads and writes an array of AccountFlags masks stored as 4-byte unsigned items inside a
 * MessageData buffer at a given offset. Every operation first compares this array's minor protocol
 * version with the buffer's. When the array is newer, resize does nothing, length reports 0,
 * setItem is ignored and getItem throws.
 */
package lv.dradanex.net.tradecapture;

public class AccountFlagsArray
{
	public AccountFlagsArray(lv.dradanex.net.core.MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;

		// With minor version 0 the gate passes whenever the buffer reports a minor version of 0 or
		// more.
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public AccountFlagsArray(lv.dradanex.net.core.MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;

		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
		// Example: array minor 3 against buffer minor 2 gives 3 <= 2 false, so the resize is
		// skipped.
		if(protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 4);
	}

	public int length() throws Exception
	{
		if(protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			return data_.getArrayLength(offset_);
		else
			return 0;
	}

	public void setItem(int index, AccountFlags value) throws Exception
	{
		// Drops the write silently, unlike getItem, which throws in the same case.
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;

		// The item position is resolved through the buffer for each call, so a resize between
		// calls is picked up.
		int dataPosition = data_.getArrayItemOffset(offset_, index);
		data_.setUInt(dataPosition, value.toUInt());
	}

	public AccountFlags getItem(int index) throws Exception
	{
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int dataPosition = data_.getArrayItemOffset(offset_, index);
		return AccountFlags.fromUInt(data_.getUInt(dataPosition));
	}

	lv.dradanex.net.core.MessageData data_;
	int offset_;

	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

/*
 * Like the plain flags array but each 4-byte slot can hold null, written and read through the
 * nullable unsigned accessors. A null item read back comes out as null, not as an empty mask. The
 * same minor-version gate applies, ignoring writes and resizes and reporting length 0 when the
 * array is newer than the buffer.
 */
package lv.dradanex.net.tradecapture;

public class AccountFlagsNullArray
{
	public AccountFlagsNullArray(lv.dradanex.net.core.MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;

		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public AccountFlagsNullArray(lv.dradanex.net.core.MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;

		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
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
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;

		int dataPosition = data_.getArrayItemOffset(offset_, index);
		// A null argument is stored as a null slot instead of calling toUInt, which would fail on
		// null.
		if(value != null)
			data_.setUIntNull(dataPosition, value.toUInt());
		else
			data_.setUIntNull(dataPosition, null);
	}

	public AccountFlags getItem(int index) throws Exception
	{
		// Reads cannot fall back silently, because no value exists to return, so a version
		// mismatch throws.
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int dataPosition = data_.getArrayItemOffset(offset_, index);

		// Only a non-null stored code is converted into a mask; a null slot returns null.
		Integer value = data_.getUIntNull(dataPosition);
		if(value != null)
			return AccountFlags.fromUInt(value);
		else
			return null;
	}

	lv.dradanex.net.core.MessageData data_;
	int offset_;

	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

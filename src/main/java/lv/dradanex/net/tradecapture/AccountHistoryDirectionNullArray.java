/*
 * Keeps optional AccountHistoryDirection values in a nullable array of 4-byte unsigned codes
 * within a MessageData buffer. Null writes store a null slot and null slots read back as null,
 * while other codes convert through the enum. As with the plain array, an array minor version
 * above the buffer's turns resize and setItem into no-ops, makes length 0 and makes getItem throw.
 */
package lv.dradanex.net.tradecapture;

public class AccountHistoryDirectionNullArray
{
	public AccountHistoryDirectionNullArray(lv.dradanex.net.core.MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;

		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public AccountHistoryDirectionNullArray(lv.dradanex.net.core.MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public void setItem(int index, AccountHistoryDirection value) throws Exception
	{
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;

		int dataPosition = data_.getArrayItemOffset(offset_, index);
		// Branching on null avoids calling toUInt on a missing value; the null is passed through
		// to the nullable setter.
		if(value != null)
			data_.setUIntNull(dataPosition, value.toUInt());
		else
			data_.setUIntNull(dataPosition, null);
	}

	public AccountHistoryDirection getItem(int index) throws Exception
	{
		// Example: array minor 1 against buffer minor 0 gives 1 > 0, so the read throws instead of
		// returning null.
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int dataPosition = data_.getArrayItemOffset(offset_, index);

		// A stored code other than 0 or 1 still throws in fromUInt; only an empty slot maps to
		// null.
		Integer value = data_.getUIntNull(dataPosition);
		if(value != null)
			return AccountHistoryDirection.fromUInt(value);
		else
			return null;
	}

	lv.dradanex.net.core.MessageData data_;
	int offset_;

	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

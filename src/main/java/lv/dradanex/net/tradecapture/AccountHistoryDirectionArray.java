/*
 * Stores AccountHistoryDirection values as 4-byte unsigned codes in an array inside a MessageData
 * buffer. Access is gated on minor protocol version: if this array's minor version exceeds the
 * buffer's, resize is a no-op, length is 0, setItem returns quietly and getItem throws. Conversion
 * both ways goes through the enum's toUInt and fromUInt.
 */
package lv.dradanex.net.tradecapture;

public class AccountHistoryDirectionArray
{
	public AccountHistoryDirectionArray(lv.dradanex.net.core.MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;

		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public AccountHistoryDirectionArray(lv.dradanex.net.core.MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;

		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}

	public void resize(int length) throws Exception
	{
		// Passes 4 as the item width, matching the unsigned int written per element.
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
		// A null direction fails here on toUInt; use the nullable array for optional values.
		data_.setUInt(dataPosition, value.toUInt());
	}

	public AccountHistoryDirection getItem(int index) throws Exception
	{
		if(protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");

		int dataPosition = data_.getArrayItemOffset(offset_, index);
		// Throws if the stored code is not 0 or 1.
		return AccountHistoryDirection.fromUInt(data_.getUInt(dataPosition));
	}

	lv.dradanex.net.core.MessageData data_;
	int offset_;

	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

/*
 * Reads and writes an array of SubscriptionErrorCodes as 4-byte unsigned integers in MessageData.
 * Before each operation the array's minor protocol version is compared with the data's; when the
 * array is newer, resize and setItem return without effect, length reports 0, and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SubscriptionErrorCodesArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public SubscriptionErrorCodesArray(MessageData data, int offset)
    {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public SubscriptionErrorCodesArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_= protocolMinorVersion;
	}

	public void resize(int length) throws Exception
    {
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 4);
	}
	
	public int length() throws Exception
    {
		// Example: an array for minor version 1 over data at minor version 0 reports length 0,
		// even if elements are present.
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public void setItem(int index, SubscriptionErrorCodes value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		// Passing null throws NullPointerException because toUInt is invoked on it.
		data_.setUInt(arrayItemOffset, value.toUInt());
	}

	public SubscriptionErrorCodes getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		return SubscriptionErrorCodes.fromUInt(data_.getUInt(arrayItemOffset));
	}
}

/*
 * Exposes an array of SubscriptionErrorGroup records in MessageData, each 12 bytes wide as passed
 * to resizeArray. item maps an index to its element offset and wraps it in a view over the same
 * data. When the array's minor protocol version is newer than the data's, resize is skipped,
 * length reports 0 and item throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SubscriptionErrorGroupArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public SubscriptionErrorGroupArray(MessageData data, int offset)
    {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public SubscriptionErrorGroupArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
    {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_= protocolMinorVersion;
	}

	public void resize(int length) throws Exception
    {
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
			data_.resizeArray(offset_, length, 12);
	}

	public int length() throws Exception
    {
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public SubscriptionErrorGroup item(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		return new SubscriptionErrorGroup(data_, arrayItemOffset);
	}
}

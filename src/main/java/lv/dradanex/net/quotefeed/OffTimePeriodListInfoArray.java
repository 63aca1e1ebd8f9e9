/*
 * Wraps an inline array of status-group entries in a MessageData buffer and returns an
 * OffTimePeriodListInfo view for each index. If the message's minor version is older than the one
 * passed in, resize is a no-op, length is 0 and item throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class OffTimePeriodListInfoArray
{
	/**
	 * With the required minor version left at 0, the checks pass for any message minor version of
	 * 0 or above.
	 */
	public OffTimePeriodListInfoArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public OffTimePeriodListInfoArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	public void resize (int length) throws Exception
	{
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
		{
			// 16 covers the id string slot plus the periods array at +8 that OffTimePeriodListInfo
			// reads.
			data_.resizeArray(this.offset_, length, 16);
		}
	}

	public int length () throws Exception
	{
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion())
		{
			return data_.getArrayLength(this.offset_);
		}
		else
		{
			return 0;
		}
	}

	public OffTimePeriodListInfo item (int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		{
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		{
			int elementOffset = data_.getArrayItemOffset(this.offset_, index);
			return new OffTimePeriodListInfo(data_, elementOffset);
		}
	}

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

}

/*
 * Wraps an array of off-time period entries laid out inline in a shared MessageData buffer and
 * hands out OffTimePeriodEntry views onto it. Each call compares the minor version given here with
 * the message's own. If the message is older, resize does nothing, length reports 0 and item
 * throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class OffTimePeriodEntryArray
{
	/**
	 * With the required minor version left at 0, the gate passes for any message whose minor
	 * version is 0 or higher.
	 */
	public OffTimePeriodEntryArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public OffTimePeriodEntryArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
			data_.resizeArray(this.offset_, length, 20);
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

	public OffTimePeriodEntry item (int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		{
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		{
			int elementOffset = data_.getArrayItemOffset(this.offset_, index);
			return new OffTimePeriodEntry(data_, elementOffset);
		}
	}

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

}

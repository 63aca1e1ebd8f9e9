/*
 * Manages an array of slots, each holding either 0 or the offset of a separately allocated
 * status-group entry. newItem allocates a group of size 16 and returns a writable entry. item
 * returns a nullable view onto the slot. If the message's minor version is older, resize is
 * skipped, length is 0 and both accessors throw.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class OffTimePeriodListInfoNullArray
{
	public OffTimePeriodListInfoNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public OffTimePeriodListInfoNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
			// Each slot is 4 wide, enough for the int offset that OffTimePeriodListInfoNull reads
			// from it.
			data_.resizeArray(this.offset_, length, 4);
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

	public OffTimePeriodListInfo newItem (int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		{
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		{
			int elementOffset = data_.getArrayItemOffset(this.offset_, index);
			// 16 matches the entry size used by the inline array, and the returned view sits on
			// the new group's offset rather than on the slot.
			int dataOffset = data_.newGroup(elementOffset, 16);
			return new OffTimePeriodListInfo(data_, dataOffset);
		}
	}

	public OffTimePeriodListInfoNull item (int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		{
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		{
			// Wraps the slot itself, so everything except hasValue throws while the slot holds 0.
			int elementOffset = data_.getArrayItemOffset(this.offset_, index);
			return new OffTimePeriodListInfoNull(data_, elementOffset);
		}
	}

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

}

/*
 * Manages an array whose slots each hold either an int offset to a separately allocated off-time
 * period entry or 0. newItem allocates a group of size 20 for a slot and returns a writable entry.
 * item returns a nullable view onto the slot. When the message's minor version is older, resize is
 * skipped, length is 0 and both accessors throw.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class OffTimePeriodEntryNullArray
{
	public OffTimePeriodEntryNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public OffTimePeriodEntryNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
			// The slots are 4 wide, which is the width of the int offset each one holds, against
			// 20 in the inline entry array.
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

	public OffTimePeriodEntry newItem (int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		{
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		{
			int elementOffset = data_.getArrayItemOffset(this.offset_, index);
			// The returned entry is built on the offset that newGroup gives back, not on the slot,
			// so writes go straight into the new group.
			int dataOffset = data_.newGroup(elementOffset, 20);
			return new OffTimePeriodEntry(data_, dataOffset);
		}
	}

	public OffTimePeriodEntryNull item (int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		{
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		{
			// Wraps the slot itself, so the view's getters and setters throw until the slot holds
			// a nonzero offset.
			int elementOffset = data_.getArrayItemOffset(this.offset_, index);
			return new OffTimePeriodEntryNull(data_, elementOffset);
		}
	}

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

}

/*
 * Views an optional subscription error record through a slot that holds the record's offset in
 * MessageData, with 0 meaning none. hasValue checks the slot, and every other accessor goes
 * through getDataOffset, which throws when the slot is 0. The accessors then read the error code
 * at +0 or the StringArray at +4 of the record.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.StringArray;

public class SubscriptionErrorGroupNull
{
	MessageData data_;
	int offset_;

	public SubscriptionErrorGroupNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}

	public boolean hasValue() throws Exception
	{
		return data_.getInt(offset_) != 0;
	}

	public void setErrorCode(SubscriptionErrorCodes value) throws Exception
	{
		data_.setUInt(getDataOffset() + 0, value.toUInt());
	}

	public SubscriptionErrorCodes getErrorCode() throws Exception
	{
		return SubscriptionErrorCodes.fromUInt(data_.getUInt(getDataOffset() + 0));
	}

	public StringArray invalidItems() throws Exception
	{
		return new StringArray(data_, getDataOffset() + 4);
	}

	int getDataOffset() throws Exception
	{
		int offset = data_.getInt(offset_);

		if (offset == 0)
			throw new Exception("Group is not allocated");

		return offset;
	}
}

/*
 * Views one subscription error record in MessageData at a base offset: an error code at offset+0,
 * converted through SubscriptionErrorCodes, followed by a StringArray of invalid items starting at
 * offset+4. Setters write straight into the shared data.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.StringArray;

public class SubscriptionErrorGroup 
{
	MessageData data_;
	int offset_;
	
	public SubscriptionErrorGroup(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}

	public void setErrorCode(SubscriptionErrorCodes value) throws Exception
	{
		data_.setUInt(offset_, value.toUInt());
	}

	public SubscriptionErrorCodes getErrorCode() throws Exception
	{
		return SubscriptionErrorCodes.fromUInt(data_.getUInt(offset_));
	}

	public StringArray invalidItems() throws Exception
	{
		return new StringArray(data_, offset_ + 4);
	}
}

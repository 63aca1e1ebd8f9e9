/*
 * Holds an array of optional SubscriptionErrorCodes stored as 4-byte nullable unsigned integers,
 * so each element may be absent. Writes and resizes are skipped quietly when the array's minor
 * version exceeds the data's, whereas getItem throws in that case.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SubscriptionErrorCodesNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public SubscriptionErrorCodesNullArray(MessageData data, int offset)
    {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public SubscriptionErrorCodesNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public void setItem(int index, SubscriptionErrorCodes value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		// Null goes straight to setUIntNull because calling toUInt on it would throw.
		if (value != null)
			data_.setUIntNull(arrayItemOffset, value.toUInt());
		else
			data_.setUIntNull(arrayItemOffset, null);
	}

	public SubscriptionErrorCodes getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		// getUIntNull gives null for an empty slot, and that is returned as a null code; other
		// values go through fromUInt, which throws unless they are 0 or 1.
		Integer uIntNull = data_.getUIntNull(arrayItemOffset);
		
	    if (uIntNull != null) 
	        return SubscriptionErrorCodes.fromUInt(uIntNull);
	    
    	return null;
	}
}

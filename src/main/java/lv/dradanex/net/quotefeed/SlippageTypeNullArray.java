/*
 * Stores an array of optional SlippageType values as 4-byte nullable unsigned integers, so a null
 * element survives a round trip as null. Writes and resizes are skipped silently when the array is
 * newer than the data, while getItem throws in that case.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SlippageTypeNullArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public SlippageTypeNullArray(MessageData data, int offset)
    {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public SlippageTypeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public void setItem(int index, SlippageType value) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		// Null goes to setUIntNull directly instead of through toUInt, which would throw on null.
		if (value != null)
			data_.setUIntNull(arrayItemOffset, value.toUInt());
		else
			data_.setUIntNull(arrayItemOffset, null);
	}

	public SlippageType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		// A null here means the slot holds no value; any non-null value other than 0 or 1 still
		// makes fromUInt throw.
		Integer uIntNull = data_.getUIntNull(arrayItemOffset);
		
	    if (uIntNull != null) 
	        return SlippageType.fromUInt(uIntNull);
	    
    	return null;
	}
}

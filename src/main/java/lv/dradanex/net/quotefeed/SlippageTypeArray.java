/*
 * Reads and writes an array of SlippageType values as 4-byte unsigned integers in MessageData,
 * converting through toUInt and fromUInt. When the array's minor version exceeds the data's,
 * resize and setItem silently do nothing and length reports 0, but getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class SlippageTypeArray
{
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public SlippageTypeArray(MessageData data, int offset)
    {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public SlippageTypeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

		// A null value throws NullPointerException here because toUInt is called on it; absent
		// values need SlippageTypeNullArray.
		data_.setUInt(arrayItemOffset, value.toUInt());
	}

	public SlippageType getItem(int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		
		int arrayItemOffset = data_.getArrayItemOffset(offset_, index);

		// A stored integer other than 0 or 1 makes fromUInt throw.
		return SlippageType.fromUInt(data_.getUInt(arrayItemOffset));
	}
}

/*
 * Works like ProfitCalcModeArray, but any element may be absent, and null is written and read
 * through MessageData's nullable uint accessors. Under the minor-version gate, resize and setItem
 * do nothing, length returns 0 and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class ProfitCalcModeNullArray
{
	/**
	 * With the required minor version left at 0, every message with minor version 0 or higher
	 * passes the gate.
	 */
	public ProfitCalcModeNullArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public ProfitCalcModeNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	public void setItem (int index, ProfitCalcMode item) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		{
			return;
		}

		{
			int itemOffset = data_.getArrayItemOffset(this.offset_, index);
			// Null needs its own branch because calling toUInt on it would throw; it is passed to
			// the nullable setter as null instead.
			if (item != null)
			{
				data_.setUIntNull(itemOffset, item.toUInt());
			}
			else
			{
				data_.setUIntNull(itemOffset, null);
			}
		}
	}

	public ProfitCalcMode getItem (int index) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		{
			throw new Exception("The array cannot be obtained due to protocol version.");
		}

		{
			int itemOffset = data_.getArrayItemOffset(this.offset_, index);
			Integer uintNull = data_.getUIntNull(itemOffset);
			// An absent element comes back as null without decoding, while a present code such as
			// 2 decodes to FUTURES.
			if (uintNull != null)
			{
				return ProfitCalcMode.fromUInt(uintNull);
			}
			else
			{
				return null;
			}
		}
	}

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

}

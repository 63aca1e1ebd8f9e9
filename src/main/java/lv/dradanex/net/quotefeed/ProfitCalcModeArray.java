/*
 * Stores ProfitCalcMode values as unsigned codes in a 4-wide array inside MessageData. Access is
 * gated on the minor version given at construction. When the message is older, resize and setItem
 * silently do nothing, length returns 0 and getItem throws.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class ProfitCalcModeArray
{
	/**
	 * With the required minor version left at 0, every message with minor version 0 or higher
	 * passes the gate.
	 */
	public ProfitCalcModeArray(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}

	public ProfitCalcModeArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion)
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

	/**
	 * A null item fails when toUInt is called on it; ProfitCalcModeNullArray is the variant that
	 * stores absent values.
	 */
	public void setItem (int index, ProfitCalcMode item) throws Exception
	{
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
		{
			return;
		}

		{
			int itemOffset = data_.getArrayItemOffset(this.offset_, index);
			data_.setUInt(itemOffset, item.toUInt());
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
			// An unknown stored code, such as 7, makes fromUInt throw.
			return ProfitCalcMode.fromUInt(data_.getUInt(itemOffset));
		}
	}

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;

}

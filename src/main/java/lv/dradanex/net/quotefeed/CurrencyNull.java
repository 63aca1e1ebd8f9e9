/*
 * Reads and writes one optional currency group that is reached through a pointer. The int at
 * offset_ is zero when no group is allocated; otherwise it is the group's start in the buffer.
 * Each accessor resolves that pointer through getDataOffset and then reads a field at a fixed
 * distance from it. Fields added in later protocol minor versions are gated on the buffer's
 * version.
 */
package lv.dradanex.net.quotefeed;

import lv.dradanex.net.core.MessageData;

public class CurrencyNull
{
	MessageData data_;

	int offset_;

	public CurrencyNull(MessageData data, int offset)
	{
		data_ = data;
		offset_ = offset;
	}
	
	/**
	 * Checking this first avoids the exception that the other accessors throw through
	 * getDataOffset when the pointer is zero.
	 */
	public boolean hasValue() throws Exception
	{
		return data_.getInt(offset_)  != 0;
	}

	public void setId(String value) throws Exception
	{
		// The id slot is 8 bytes wide, since the description follows at +8.
		data_.setString(getDataOffset() + 0, value);		
	}

	public String getId() throws Exception
	{
		return data_.getString(getDataOffset() + 0);
	}
	
	public void setDescription(String value) throws Exception
	{
		data_.setUStringNull(getDataOffset() + 8, value);		
	}

	public String getDescription() throws Exception
	{
		return data_.getUStringNull(getDataOffset() + 8);
	}
	
	public void setPrecision(int value) throws Exception
	{
		data_.setInt(getDataOffset() + 16, value);		
	}

	public int getPrecision() throws Exception
	{
		return data_.getInt(getDataOffset() + 16);
	}
	
	public void setSortOrder(int value) throws Exception
	{
		data_.setInt(getDataOffset() + 20, value);		
	}

	public int getSortOrder() throws Exception
	{
		return data_.getInt(getDataOffset() + 20);
	}
	
	@Deprecated
	public void setType(CurrencyType value) throws Exception
	{
		// Below minor version 4 the write is skipped without error; the fields at +28, +36, +44,
		// +52 and +60 follow the same rule for versions 12, 16, 33 and 37.
		if (data_.getProtocolMinorVersion() >= 4)
			data_.setUInt(getDataOffset() + 24, value.toUInt());		
	}

	@Deprecated
	public CurrencyType getType() throws Exception
	{
		// An older buffer reads as code 0, which fromUInt maps to DEFAULT.
		return CurrencyType.fromUInt( data_.getProtocolMinorVersion() >= 4 ? data_.getUInt(getDataOffset() + 24) : 0);
	}	
	
	public void setTax(Double value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 12)
			data_.setDoubleNull(getDataOffset() + 28, value);
	}

	public Double getTax() throws Exception
	{
		return  data_.getProtocolMinorVersion() >= 12 ? data_.getDoubleNull(getDataOffset() + 28) : null;
	}	
	
	public void setTypeId(String value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 16)
			data_.setString(getDataOffset() + 36, value);
	}

	public String getTypeId() throws Exception
	{
		return data_.getProtocolMinorVersion() >= 16 ? data_.getString(getDataOffset() + 36) : null;		
	}
	
	public void setExposureSwapSize(double value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 33)
			data_.setDouble(getDataOffset() + 44, value);
	}

	public double getExposureSwapSize() throws Exception
	{
		// For buffers below version 33 the getter returns 0.0 without touching the buffer, so
		// older data cannot be told apart from a stored zero.
		return data_.getProtocolMinorVersion() >= 33 ? data_.getDouble(getDataOffset() + 44) : 0.0;		
	}
	
	public void setInterestRate(double value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 37)
			data_.setDouble(getDataOffset() + 52, value);
	}

	public double getInterestRate() throws Exception
	{
		return data_.getProtocolMinorVersion() >= 37 ? data_.getDouble(getDataOffset() + 52) : 0.0;		
	}
	
	public void setInterestMarkup(double value) throws Exception
	{
		if (data_.getProtocolMinorVersion() >= 37)
			data_.setDouble(getDataOffset() + 60, value);
	}

	public double getInterestMarkup() throws Exception
	{
		// The last field ends at +68, which is the group size that CurrencyNullArray.newItem
		// allocates.
		return data_.getProtocolMinorVersion() >= 37 ? data_.getDouble(getDataOffset() + 60) : 0.0;		
	}

	/**
	 * This is the precondition for every field accessor: the group must be allocated, otherwise
	 * the pointer read here is zero and an exception is thrown.
	 */
	int getDataOffset() throws Exception
	{
		int ptr = data_.getInt(offset_);
		if (ptr == 0)
			throw new Exception("Group is not allocated");
		return ptr;
	}

}

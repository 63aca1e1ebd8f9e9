package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**
* A BalanceNull class represents a nullable Balance value structure built in a message.
*/
public class BalanceNull
{
	/**
	* Constructs BalanceNull and resolves data from a message. Should not be used in application.
	* @param data a MessageData to resolve data from.
	* @param offset a structure offset in the MessageData.
	*/
	public BalanceNull(MessageData data, int offset)
	{
		// offset_ points at a 4-byte slot that holds the offset of the group data. Zero in that
		// slot means no group is allocated.
		data_ = data;
		offset_ = offset;
	}
	
	/**
	* Checks if the group is allocated.
	* @throws Exception An exception.
	* @return true if the group is allocated and false otherwise.
	*/
	public boolean hasValue() throws Exception
	{
		// This reads only the slot, so it never throws for an empty group, unlike the field
		// accessors.
		return data_.getInt(offset_) != 0;
	}
	
	
	/**
	 * Sets CurrencyId field value.
	 * @param value new field value
	 */
	public void setCurrencyId(String value) throws Exception
	{
		data_.setString(getDataOffset(), value);
	}
	
	/**
	 * Gets CurrencyId field value.
	 * @return field value
	 */
	public String getCurrencyId() throws Exception
	{
		return data_.getString(getDataOffset());
	}
	
	
	/**
	 * Sets Move field value.
	 * @param value new field value
	 */
	public void setMove(Double value) throws Exception
	{
		data_.setDoubleNull(getDataOffset()+8, value);
	}
	
	/**
	 * Gets Move field value.
	 * @return field value
	 */
	public Double getMove() throws Exception
	{
		return data_.getDoubleNull(getDataOffset()+8);
	}
	
	
	/**
	 * Sets Total field value.
	 * @param value new field value
	 */
	public void setTotal(double value) throws Exception
	{
		data_.setDouble(getDataOffset()+16, value);
	}
	
	/**
	 * Gets Total field value.
	 * @return field value
	 */
	public double getTotal() throws Exception
	{
		return data_.getDouble(getDataOffset()+16);
	}
	
	/**
	 * Every field accessor goes through here. Reading or writing a field of an unallocated group
	 * therefore throws instead of touching offset zero.
	 */
	int getDataOffset() throws Exception
	{
		int offset = data_.getInt(offset_);
		if(offset == 0)
			throw new Exception("Group is not allocated");
		return offset;
	}
	
	MessageData data_;
	int offset_;
}

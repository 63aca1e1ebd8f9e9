package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

/**
* A Balance class represents a Balance value structure built in a message.
*/
public class Balance
{
	/**
	* Constructs Balance and resolves data from a message. Should not be used in application.
	* @param data a MessageData to resolve data from.
	* @param offset a structure offset in the MessageData.
	*/
	public Balance(MessageData data, int offset)
	{
		// This is a view over a 24-byte structure: the CurrencyId string slot at +0, the nullable
		// Move at +8 and Total at +16. The element size 24 used by BalanceArray and newGroup must
		// match these offsets.
		data_ = data;
		offset_ = offset;
	}
	
	
	/**
	 * Sets CurrencyId field value.
	 * @param value new field value
	 */
	public void setCurrencyId(String value) throws Exception
	{
		data_.setString(offset_, value);
	}
	
	/**
	 * Gets CurrencyId field value.
	 * @return field value
	 */
	public String getCurrencyId() throws Exception
	{
		return data_.getString(offset_);
	}
	
	
	/**
	 * Sets Move field value.
	 * @param value new field value
	 */
	public void setMove(Double value) throws Exception
	{
		// Move is nullable. Total at +16 is a plain double and cannot hold null.
		data_.setDoubleNull(offset_+8, value);
	}
	
	/**
	 * Gets Move field value.
	 * @return field value
	 */
	public Double getMove() throws Exception
	{
		return data_.getDoubleNull(offset_+8);
	}
	
	
	/**
	 * Sets Total field value.
	 * @param value new field value
	 */
	public void setTotal(double value) throws Exception
	{
		data_.setDouble(offset_+16, value);
	}
	
	/**
	 * Gets Total field value.
	 * @return field value
	 */
	public double getTotal() throws Exception
	{
		return data_.getDouble(offset_+16);
	}
	
	MessageData data_;
	int offset_;
}

package lv.dradanex.net.orderentry;

/**
* A BalanceUpdateType class represents an enumeration which values are used in BalanceUpdate messages.
*/
public enum BalanceUpdateType {
	/** A deposit or withdrawal transaction type. */
	DEPOSIT_WITHDRAWAL,
	
	/** A dividend transaction type. */
	DIVIDEND,;
	
	/**
	* Converts an enumeration item to unsigned integer.
	* @throws Exception Throws an exception if the item value is no effectively set or is invalid.
	* @return enumeration item in form of unsigned integer.
	*/ 
	public int toUInt() throws Exception
	{
		switch(this)
		{
		// These numbers are the stored values. Changing them changes what BalanceUpdate writes and
		// how existing data is read.
		case DEPOSIT_WITHDRAWAL: return 0;
			
				case DIVIDEND: return 1;
			
		default:
			// This is reached only if an item is added to the enum without a case here.
			throw new Exception("Invalid enum value");
		}
	}
	
	/**
	* Converts an unsigned integer to enumeration item.
	* @param value unsigned integer to convert from.
	* @throws Exception An exception.
	* @return enumeration item in form of BalanceUpdateType.
	*/ 
	public static BalanceUpdateType fromUInt(int value) throws Exception
	{
		switch(value)
		{
		case 0: return DEPOSIT_WITHDRAWAL;
			
			case 1: return DIVIDEND;
			
		default:
			// Any stored value other than 0 or 1 makes reading fail with an exception.
			throw new Exception("Invalid enum value");
		}
	}
}

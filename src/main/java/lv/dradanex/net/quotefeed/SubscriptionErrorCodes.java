/*
 * Maps each subscription error code to its stored unsigned integer, SYMBOL_NOT_FOUND as 0 and
 * UNSUPPORTED_PERIODICITY as 1. fromUInt reverses this and throws for any other number, so unknown
 * codes in received data surface as exceptions.
 */
package lv.dradanex.net.quotefeed;

public enum SubscriptionErrorCodes
{
	SYMBOL_NOT_FOUND,
	UNSUPPORTED_PERIODICITY;

	public int toUInt() throws Exception
	{
		switch (this) 
		{
			case SYMBOL_NOT_FOUND:
				return 0;
			case UNSUPPORTED_PERIODICITY:
				return 1;
			default:
				throw new Exception("Invalid enum value");
		}
	}

	public static SubscriptionErrorCodes fromUInt(int value) throws Exception
	{
		switch (value) 
		{
			case 0:
				return SubscriptionErrorCodes.SYMBOL_NOT_FOUND;
			case 1:
				return SubscriptionErrorCodes.UNSUPPORTED_PERIODICITY;
			default:
				throw new Exception("Invalid enum value");
		}
	}
}

/*
 * Maps the four order time-in-force values to unsigned wire codes and back, from GOOD_TILL_CANCEL
 * as 0 through ONE_CANCELS_THE_OTHER as 3.
 */
package lv.dradanex.net.orderentry;

public enum OrderTimeInForce
{
	GOOD_TILL_CANCEL,
	GOOD_TILL_DATE,
	IMMEDIATE_OR_CANCEL,
	ONE_CANCELS_THE_OTHER;

	public int toUInt() throws Exception
	{
		switch (this)
		{
			case GOOD_TILL_CANCEL: return 0;
			case GOOD_TILL_DATE: return 1;
			case IMMEDIATE_OR_CANCEL: return 2;
			case ONE_CANCELS_THE_OTHER: return 3;
			default: throw new Exception("Invalid enum value");
		}
	}

	public static OrderTimeInForce fromUInt(int value) throws Exception
	{
		// Any code other than 0 to 3 throws rather than returning null, so unknown codes never
		// pass silently.
		switch (value)
		{
			case 0: return GOOD_TILL_CANCEL;
			case 1: return GOOD_TILL_DATE;
			case 2: return IMMEDIATE_OR_CANCEL;
			case 3: return ONE_CANCELS_THE_OTHER;
			default: throw new Exception("Invalid enum value");
		}
	}
}

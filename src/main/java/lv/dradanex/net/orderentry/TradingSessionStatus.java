/*
 * Maps the two trading session states to and from integers: CLOSE is 0 and OPEN is 1. For both
 * values, fromUInt(toUInt(s)) returns s.
 */
package lv.dradanex.net.orderentry;

/** Trading session status */
public enum TradingSessionStatus
{
	CLOSE,
	OPEN;
	public int toUInt() throws Exception
	{
		switch (this)
		{
			case CLOSE:
				return 0;
			case OPEN:
				return 1;
			default:
				throw new Exception("Invalid enum value");
		}
	}
		
	public static TradingSessionStatus fromUInt(int value) throws Exception
	{
		switch (value)
		{
			case 0:
				return CLOSE;
			case 1:
				return OPEN;
			// Any other value, such as 2, is rejected with an Exception rather than mapped to a
			// default.
			default:
				throw new Exception("Invalid enum value");
		}
	}
}

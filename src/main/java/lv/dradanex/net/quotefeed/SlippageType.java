/*
 * Maps each slippage unit to the unsigned integer stored in message data, PIPS as 0 and PERCENT as
 * 1. fromUInt reverses the mapping and throws for any other stored value.
 */
package lv.dradanex.net.quotefeed;

public enum SlippageType
{
	PIPS,
	PERCENT;

	public int toUInt() throws Exception
	{
		switch (this) 
		{
			case PIPS:
				return 0;
			case PERCENT:
				return 1;
			default:
				throw new Exception("Invalid enum value");
		}
	}

	public static SlippageType fromUInt(int value) throws Exception
	{
		switch (value) 
		{
			case 0:
				return SlippageType.PIPS;
			case 1:
				return SlippageType.PERCENT;
			default:
				throw new Exception("Invalid enum value");
		}
	}
}

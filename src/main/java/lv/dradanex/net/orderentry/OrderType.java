/*
 * Maps the five order types to unsigned wire codes and back: MARKET 0, LIMIT 1, STOP 2, STOP_LIMIT
 * 3, POSITION 4; any other code throws an Exception.
 */
package lv.dradanex.net.orderentry;

public enum OrderType
{
	MARKET,
	LIMIT,
	STOP,
	STOP_LIMIT,
	POSITION;

	public int toUInt() throws Exception
	{
		switch (this)
		{
			case MARKET: return 0;
			case LIMIT: return 1;
			case STOP: return 2;
			case STOP_LIMIT: return 3;
			case POSITION: return 4;
			default: throw new Exception("Invalid enum value");
		}
	}

	public static OrderType fromUInt(int value) throws Exception
	{
		switch (value)
		{
			case 0: return MARKET;
			case 1: return LIMIT;
			case 2: return STOP;
			case 3: return STOP_LIMIT;
			case 4: return POSITION;
			default: throw new Exception("Invalid enum value");
		}
	}
}

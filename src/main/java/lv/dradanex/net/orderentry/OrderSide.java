/*
 * Maps order side to wire codes and back, BUY to 0 and SELL to 1; reading any other code raises an
 * Exception.
 */
package lv.dradanex.net.orderentry;

public enum OrderSide
{
	BUY,
	SELL;

	public int toUInt() throws Exception
	{
		switch (this)
		{
			case BUY: return 0;
			case SELL: return 1;
			default: throw new Exception("Invalid enum value");
		}
	}

	public static OrderSide fromUInt(int value) throws Exception
	{
		switch (value)
		{
			case 0: return BUY;
			case 1: return SELL;
			default: throw new Exception("Invalid enum value");
		}
	}
}

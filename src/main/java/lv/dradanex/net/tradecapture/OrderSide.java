/*
 * BUY is coded as 0 and SELL as 1; fromUInt throws for any other code, e.g. 2.
 */
package lv.dradanex.net.tradecapture;

public enum OrderSide
{
	BUY,
	SELL;

	public int toUInt() throws Exception
	{
		switch(this)
		{
		case BUY:  return     0;
		case SELL: return     1;
		}
		throw new Exception("Invalid enum value");
	}
	
	public static OrderSide fromUInt(final int value) throws Exception
	{
		switch (value)
		{
		case    0: return  BUY;
		case    1: return SELL;
		}
		throw new Exception("Invalid enum value");
	}
}

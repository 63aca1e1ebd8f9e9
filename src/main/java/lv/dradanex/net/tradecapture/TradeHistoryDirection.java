/*
 * Maps the two trade history directions to and from their wire integers, FORWARD as 0 and BACKWARD
 * as 1; fromUInt throws for any other integer.
 */
package lv.dradanex.net.tradecapture;

public enum TradeHistoryDirection
{
	FORWARD, 
	BACKWARD;

	public int toUInt() throws Exception
	{
		switch(this)
		{
		case FORWARD:
			return 0;
			
		case BACKWARD:
			return 1;
			
		default:
			throw new Exception("Invalid enum value");
		}	
	}

	public static TradeHistoryDirection fromUInt(int value) throws Exception
	{
		switch(value)
		{
		case 0:
			return FORWARD;
			
		case 1:
			return BACKWARD;
			
		default:
			throw new Exception("Invalid enum value");
		}	
	}
}

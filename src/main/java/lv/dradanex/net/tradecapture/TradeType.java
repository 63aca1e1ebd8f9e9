/*
 * Lists the kinds of trade event and converts each to and from the unsigned integer stored in
 * messages, using codes 0 to 6 in declaration order.
 */
package lv.dradanex.net.tradecapture;

public enum TradeType
{
	/**
	 * Order filled
	 */
	ORDER_FILLED, 
	/**
	 * Position closed
	 */
	POSITION_CLOSED, 
	/**
	 * Order cancelled
	 */
	ORDER_CANCELLED, 
	/**
	 * Order expired
	 */
	ORDER_EXPIRED, 
	/**
	 * Order activated
	 */
	ORDER_ACTIVATED, 
	/**
	 * Balance operation
	 */
	BALANCE, 
	/**
	 * Trade modified
	 */
	TRADE_MODIFIED;

	public int toUInt() throws Exception
	{
		switch(this)
		{
		case ORDER_FILLED:
			return 0;
			
		case POSITION_CLOSED:
			return 1;
			
		case ORDER_CANCELLED:
			return 2;
			
		case ORDER_EXPIRED:
			return 3;
			
		case ORDER_ACTIVATED:
			return 4;
			
		case BALANCE:
			return 5;
			
		case TRADE_MODIFIED:
			return 6;
			
		// Reached only by a constant that has no case.
		default:
			throw new Exception("Invalid enum value");
		}	
	}

	/**
	 * Any code outside 0 to 6 throws, so a buffer holding an unknown type fails on read instead of
	 * yielding a guessed constant.
	 */
	public static TradeType fromUInt(int value) throws Exception
	{
		switch(value)
		{
		case 0:
			return ORDER_FILLED;
			
		case 1:
			return POSITION_CLOSED;
			
		case 2:
			return ORDER_CANCELLED;
			
		case 3:
			return ORDER_EXPIRED;
			
		case 4:
			return ORDER_ACTIVATED;
			
		case 5:
			return BALANCE;
			
		case 6:
			return TRADE_MODIFIED;
			
		default:
			throw new Exception("Invalid enum value");
		}	
	}
}

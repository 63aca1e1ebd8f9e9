/*
 * Lists why a trade happened and converts each reason to and from the unsigned integer stored in
 * messages. Codes run from 0 to 13 in declaration order, so toUInt and fromUInt are exact inverses
 * over the fourteen constants.
 */
package lv.dradanex.net.tradecapture;

public enum TradeReason
{
	/**
	 * Client request
	 */
	CLIENT_REQUEST, 
	/**
	 * Pending order activation
	 */
	ORDER_ACTIVATED, 
	/**
	 * Take profit activated
	 */
	TAKE_PROFIT_ACTIVATED, 
	/**
	 * Loss limit activated
	 */
	STOP_LOSS_ACTIVATED, 
	/**
	 * Order expired
	 */
	ORDER_EXPIRED, 
	/**
	 * Dealer intervention
	 */
	DEALER, 
	/**
	 * Dealer stop out
	 */
	STOP_OUT, 
	/**
	 * Daily rollover
	 */
	ROLLOVER, 
	/**
	 * Account deleted
	 */
	ACCOUNT_DELETED, 
	/**
	 * Money transfer
	 */
	TRANSFER_MONEY, 
	/**
	 * Split
	 */
	SPLIT, 
	/**
	 * Dividend
	 */
	DIVIDEND, 
	/**
	 * One Cancels the Other
	 */
	ONE_CANCELS_THE_OTHER, 
	/**
	 * Overnight
	 */
	OVERNIGHT;

	/**
	 * The switch covers every constant, so the default branch is reached only if a constant is
	 * added without a code.
	 */
	public int toUInt() throws Exception
	{
		switch(this)
		{
		case CLIENT_REQUEST:
			return 0;
			
		case ORDER_ACTIVATED:
			return 1;
			
		case TAKE_PROFIT_ACTIVATED:
			return 2;
			
		case STOP_LOSS_ACTIVATED:
			return 3;
			
		case ORDER_EXPIRED:
			return 4;
			
		case DEALER:
			return 5;
			
		case STOP_OUT:
			return 6;
			
		case ROLLOVER:
			return 7;
			
		case ACCOUNT_DELETED:
			return 8;
			
		case TRANSFER_MONEY:
			return 9;
			
		case SPLIT:
			return 10;
			
		case DIVIDEND:
			return 11;
			
		case ONE_CANCELS_THE_OTHER:
			return 12;
			
		case OVERNIGHT:
			return 13;
			
		default:
			throw new Exception("Invalid enum value");
		}	
	}

	/**
	 * Codes outside 0 to 13 throw rather than map to a default reason, and a new constant needs a
	 * matching case here and in toUInt.
	 */
	public static TradeReason fromUInt(int value) throws Exception
	{
		switch(value)
		{
		case 0:
			return CLIENT_REQUEST;
			
		case 1:
			return ORDER_ACTIVATED;
			
		case 2:
			return TAKE_PROFIT_ACTIVATED;
			
		case 3:
			return STOP_LOSS_ACTIVATED;
			
		case 4:
			return ORDER_EXPIRED;
			
		case 5:
			return DEALER;
			
		case 6:
			return STOP_OUT;
			
		case 7:
			return ROLLOVER;
			
		case 8:
			return ACCOUNT_DELETED;
			
		case 9:
			return TRANSFER_MONEY;
			
		case 10:
			return SPLIT;
			
		case 11:
			return DIVIDEND;
			
		case 12:
			return ONE_CANCELS_THE_OTHER;
			
		// 13 is the highest code, so a stored 14, for example, falls to the default and throws.
		case 13:
			return OVERNIGHT;
			
		default:
			throw new Exception("Invalid enum value");
		}	
	}
}

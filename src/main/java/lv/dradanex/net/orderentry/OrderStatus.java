/*
 * Maps the twelve order status values to unsigned wire codes 0 through 11, in declaration order,
 * and back.
 */
package lv.dradanex.net.orderentry;

public enum OrderStatus
{
	NEW,
	PARTIALLY_FILLED,
	FILLED,
	CANCELLED,
	PENDING_CANCEL,
	REJECTED,
	CALCULATED,
	ACTIVATED,
	EXPIRED,
	PENDING_REPLACE,
	PENDING_CLOSE,
	EXECUTING;

	public int toUInt() throws Exception
	{
		// Each constant's code is spelled out here rather than taken from ordinal(), so reordering
		// or inserting constants does not change what is written; a new constant needs a case here
		// and in fromUInt.
		switch (this)
		{
			case NEW: return 0;
			case PARTIALLY_FILLED: return 1;
			case FILLED: return 2;
			case CANCELLED: return 3;
			case PENDING_CANCEL: return 4;
			case REJECTED: return 5;
			case CALCULATED: return 6;
			case ACTIVATED: return 7;
			case EXPIRED: return 8;
			case PENDING_REPLACE: return 9;
			case PENDING_CLOSE: return 10;
			case EXECUTING: return 11;
			default: throw new Exception("Invalid enum value");
		}
	}

	public static OrderStatus fromUInt(int value) throws Exception
	{
		// Codes below 0 or above 11 reach the default and throw.
		switch (value)
		{
			case 0: return NEW;
			case 1: return PARTIALLY_FILLED;
			case 2: return FILLED;
			case 3: return CANCELLED;
			case 4: return PENDING_CANCEL;
			case 5: return REJECTED;
			case 6: return CALCULATED;
			case 7: return ACTIVATED;
			case 8: return EXPIRED;
			case 9: return PENDING_REPLACE;
			case 10: return PENDING_CLOSE;
			case 11: return EXECUTING;
			default: throw new Exception("Invalid enum value");
		}
	}
}

/*
 * Maps quote sides to unsigned wire codes, BID to 0 and ASK to 1, and fromUInt throws for any
 * other code.
 */
package lv.dradanex.net.quotefeed;

public enum MarketDataEntryType
{
	BID,
	ASK;

	public int toUInt() throws Exception
	{
		switch (this)
		{
			case BID:
				return 0;
			case ASK:
				return 1;
		}
		throw new Exception("Invalid enum value");
	}

	public static MarketDataEntryType fromUInt(int value) throws Exception
	{
		switch (value)
		{
			case 0: return BID;
			case 1: return ASK;
		}
		throw new Exception("Invalid enum value");
	}
}

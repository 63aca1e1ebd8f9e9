/*
 * Maps each margin calculation mode to a fixed unsigned wire code, FOREX 0 through CFD_LEVERAGE 4,
 * and back.
 */
package lv.dradanex.net.quotefeed;

public enum MarginCalcMode
{
	FOREX,
	CFD,
	FUTURES,
	CFD_INDEX,
	CFD_LEVERAGE;

	public int toUInt() throws Exception
	{
		switch (this)
		{
			case FOREX:
				return 0;
			case CFD:
				return 1;
			case FUTURES:
				return 2;
			case CFD_INDEX:
				return 3;
			case CFD_LEVERAGE:
				return 4;
		}
		throw new Exception("Invalid enum value");
	}

	/**
	 * Codes outside 0 to 4, such as 5 or -1, throw instead of returning null.
	 */
	public static MarginCalcMode fromUInt(int value) throws Exception
	{
		switch (value)
		{
			case 0: return FOREX;
			case 1: return CFD;
			case 2: return FUTURES;
			case 3: return CFD_INDEX;
			case 4: return CFD_LEVERAGE;
		}
		throw new Exception("Invalid enum value");
	}
}

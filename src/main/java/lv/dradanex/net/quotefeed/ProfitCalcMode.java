/*
 * Maps the five profit calculation modes to the codes 0 to 4 in declaration order, and maps those
 * codes back.
 */
package lv.dradanex.net.quotefeed;

public enum ProfitCalcMode
{
 	FOREX,
 	CFD,
 	FUTURES,
 	CFD_INDEX,
 	CFD_LEVERAGE,
 	; 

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
		default:
			throw new Exception("Invalid enum value");
		}
	}

	/**
	 * Any code outside 0 to 4, for example 5 or -1, throws instead of mapping to a default.
	 */
	public static ProfitCalcMode fromUInt(int value) throws Exception
	{
		switch (value)
		{
		case 0:
			return ProfitCalcMode.FOREX;
		case 1:
			return ProfitCalcMode.CFD;
		case 2:
			return ProfitCalcMode.FUTURES;
		case 3:
			return ProfitCalcMode.CFD_INDEX;
		case 4:
			return ProfitCalcMode.CFD_LEVERAGE;
		default:
			throw new Exception("Invalid enum value");
		}
	}


}

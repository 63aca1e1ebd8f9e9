/*
 * Gives the two history directions fixed unsigned wire codes: FORWARD is 0 and BACKWARD is 1.
 */
package lv.dradanex.net.tradecapture;

public enum AccountHistoryDirection
{
	FORWARD,
	BACKWARD,
	;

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

	/**
	 * Codes other than 0 and 1 raise an exception instead of returning null.
	 */
	public static AccountHistoryDirection fromUInt(int value) throws Exception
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

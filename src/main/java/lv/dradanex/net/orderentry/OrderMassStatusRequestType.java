/*
 * Maps the single mass status request kind to and from its wire code 0; reading back any other
 * code raises an Exception.
 */
package lv.dradanex.net.orderentry;

public enum OrderMassStatusRequestType
{
	ALL;

	public int toUInt() throws Exception
	{
		switch (this)
		{
			case ALL: return 0;
			default: throw new Exception("Invalid enum value");
		}
	}

	public static OrderMassStatusRequestType fromUInt(int value) throws Exception
	{
		switch (value)
		{
			case 0: return ALL;
			default: throw new Exception("Invalid enum value");
		}
	}
}

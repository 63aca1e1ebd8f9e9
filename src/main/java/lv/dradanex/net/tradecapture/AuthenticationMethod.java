/*
 * Maps the two authentication methods to their wire codes, CREDENTIALS to 0 and ACCESS_TOKEN to 1,
 * and back, and fromUInt throws on any other number.
 */
package lv.dradanex.net.tradecapture;

public enum AuthenticationMethod
{
	CREDENTIALS,
	ACCESS_TOKEN;

	public int toUInt() throws Exception
	{
		switch (this)
		{
			case CREDENTIALS:		return 0;
			case ACCESS_TOKEN:		return 1;
		}
		throw new Exception("Invalid enum value");
	}

	public static AuthenticationMethod fromUInt(int value) throws Exception
	{
		switch (value)
		{
			case 0: return CREDENTIALS;
			case 1: return ACCESS_TOKEN;
		}
		throw new Exception("Invalid enum value");
	}
};

package lv.dradanex.net.tradecapture;

/**
 * Gives each severity a fixed wire code: INFO 0, WARNING 1, ERROR 2. fromUInt throws on any other
 * code, e.g. 3, rather than returning null.
 */
public enum NotificationSeverity
{
	INFO,
	WARNING,
	ERROR;

	public int toUInt() throws Exception
	{
		switch(this)
		{
		case    INFO: return     0;
		case WARNING: return     1;
		case   ERROR: return     2;
		}
		throw new Exception("Invalid enum value");
	}
	
	public static NotificationSeverity fromUInt(final int value) throws Exception
	{
		switch (value)
		{
		case    0: return    INFO;
		case    1: return WARNING;
		case    2: return   ERROR;
		}
		throw new Exception("Invalid enum value");
	}
}

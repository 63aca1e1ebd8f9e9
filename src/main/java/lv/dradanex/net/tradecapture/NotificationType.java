package lv.dradanex.net.tradecapture;

/**
 * CONFIG_UPDATE is the only constant, coded as 0; fromUInt throws for every other code, e.g. 1.
 */
public enum NotificationType
{
	CONFIG_UPDATE;

	public int toUInt() throws Exception
	{
		switch(this)
		{
		case CONFIG_UPDATE: return     0;
		}
		throw new Exception("Invalid enum value");
	}
	
	public static NotificationType fromUInt(final int value) throws Exception
	{
		switch (value)
		{
		case    0: return CONFIG_UPDATE;
		}
		throw new Exception("Invalid enum value");
	}
}

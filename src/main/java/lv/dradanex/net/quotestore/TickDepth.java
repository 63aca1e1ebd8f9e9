package lv.dradanex.net.quotestore;

/**
 * Two tick depths, each mapped to an unsigned int code, 0 for TOP and 1 for LEVEL_2; fromUInt
 * throws on any other code, such as 2.
 */
public enum TickDepth
{
	TOP,
	LEVEL_2;
	
	public int toUInt() throws Exception
	{
		switch (this)
		{
		case TOP:
			return 0;
		case LEVEL_2:
			return 1;
		default:
			throw new Exception("Invalid enum value");
		}
	}
	
	public static TickDepth fromUInt(int value) throws Exception
	{
		switch (value)
		{
		case 0:
			return TickDepth.TOP;
		case 1:
			return TickDepth.LEVEL_2;
		default:
			throw new Exception("Invalid enum value");
		}
	}
	
	
}

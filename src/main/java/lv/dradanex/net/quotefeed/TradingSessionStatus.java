/*
 * Maps the two session states to and from their wire codes, CLOSE as 0 and OPEN as 1; fromUInt
 * throws for any other number, such as 2.
 */
package lv.dradanex.net.quotefeed;

public enum TradingSessionStatus {
	CLOSE,
	OPEN;

	
	public int toUInt() throws Exception
	{
		switch (this) {
			case CLOSE:
				return 0;
			case OPEN:
				return 1;
			default:
				throw new Exception("Invalid enum value");
		}
	}
	public static TradingSessionStatus fromUInt(int value) throws Exception
	{
		switch(value) {
			case 0:
				return TradingSessionStatus.CLOSE;
			case 1:
				return TradingSessionStatus.OPEN;
			default:
				throw new Exception("Invalid enum value");
		}
	}
}

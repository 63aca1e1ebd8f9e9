/*
 * Maps the three history kinds to the explicit stored codes 0, 1 and 2 and back again. Because the
 * codes are explicit, reordering the constants leaves them unchanged, and fromUInt rejects any
 * other value, such as 3, with an exception.
 */
package lv.dradanex.net.quotestore;

public enum HistoryType {
	BARS,
	TICKS,
	TICKS_LEVEL_2;
	
	public int toUInt() throws Exception {
		switch(this) {
		case BARS:
			return 0;
		case TICKS:
			return 1;
		case TICKS_LEVEL_2:
			return 2;
		default:
			throw new Exception("Invalid enum value");
		}
	}
	public static HistoryType fromUInt(int value) throws Exception {
		switch(value) {
		case 0:
			return BARS;
		case 1:
			return TICKS;
		case 2:
			return TICKS_LEVEL_2;
		default:
			throw new Exception("Invalid enum value");
		}
	}
}

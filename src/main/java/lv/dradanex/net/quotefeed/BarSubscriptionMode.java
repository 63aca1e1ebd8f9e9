/*
 * Maps the two bar subscription modes to the unsigned integer codes 0 and 1 and back. fromUInt
 * throws on any other code, so a stored 2 cannot become a mode.
 */
package lv.dradanex.net.quotefeed;

public enum BarSubscriptionMode {
	DEFAULT,
	HIGH_LOW_UPDATES;

	public int toUInt() throws Exception {
		switch (this) {
			case DEFAULT: return 0;
			case HIGH_LOW_UPDATES: return 1;
			default: throw new Exception("Invalid enum value");
		}
	}

	public static BarSubscriptionMode fromUInt(int x) throws Exception {
		switch (x) {
			case 0: return BarSubscriptionMode.DEFAULT;
			case 1: return BarSubscriptionMode.HIGH_LOW_UPDATES;
			default: throw new Exception("Invalid enum value");
		}
	}
}

/*
 * Maps each trigger result state to an unsigned code and back: SUCCESSFUL is 0, FAILED is 1 and
 * NONE is 2. fromUInt throws for any other code, such as 3 or -1.
 */
package lv.dradanex.net.tradecapture;

public enum TriggerResultState {
	SUCCESSFUL,
	FAILED,
    NONE;
	
	public int toUInt() throws Exception {
		switch (this) {
			case SUCCESSFUL: return 0;
			case FAILED: return 1;
			case NONE: return 2;
			default:
				throw new Exception("Invalid enum value");
		}
	}
	
	public static TriggerResultState fromUInt(int value) throws Exception {
		switch (value) {
			case 0: return SUCCESSFUL;
			case 1: return FAILED;
			case 2: return NONE;
			default:
				throw new Exception("Invalid enum value");
		}
	}
}

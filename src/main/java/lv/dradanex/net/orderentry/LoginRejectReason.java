/*
 * Maps login rejection reasons to and from the unsigned codes 0 through 8 that LoginReject and the
 * reason arrays store, following declaration order.
 */
package lv.dradanex.net.orderentry;

public enum LoginRejectReason {
	INCORRECT_CREDENTIALS,
	THROTTLING_LIMITS,
	BLOCKED_LOGIN,
	INTERNAL_SERVER_ERROR,
	OTHER,
	MUST_CHANGE_PASSWORD,
	TIMEOUT_LOGIN,
	INVALID_ACCESS_TOKEN,
	EXPIRED_ACCESS_TOKEN;

	/**
	 * Each code equals the constant's declaration position, so inserting a constant anywhere but
	 * the end means renumbering both switches; the default branch is unreachable for these nine
	 * constants.
	 */
	public int toUInt() throws Exception {
		switch( this ) {
		case INCORRECT_CREDENTIALS: return 0;
		case THROTTLING_LIMITS: return 1;
		case BLOCKED_LOGIN: return 2;
		case INTERNAL_SERVER_ERROR: return 3;
		case OTHER: return 4;
		case MUST_CHANGE_PASSWORD: return 5;
		case TIMEOUT_LOGIN: return 6;
		case INVALID_ACCESS_TOKEN: return 7;
		case EXPIRED_ACCESS_TOKEN: return 8;
		default: throw new Exception("Invalid enum value");
		}
	}

	/**
	 * Any code outside 0 to 8, such as 9 or -1, throws instead of falling back to OTHER.
	 */
	public static LoginRejectReason fromUInt( int value ) throws Exception {
		switch( value ) {
		case 0: return INCORRECT_CREDENTIALS;
		case 1: return THROTTLING_LIMITS;
		case 2: return BLOCKED_LOGIN;
		case 3: return INTERNAL_SERVER_ERROR;
		case 4: return OTHER;
		case 5: return MUST_CHANGE_PASSWORD;
		case 6: return TIMEOUT_LOGIN;
		case 7: return INVALID_ACCESS_TOKEN;
		case 8: return EXPIRED_ACCESS_TOKEN;
		default: throw new Exception("Invalid enum value");
		}
	}

}

/*
 * Converts logout reasons to and from unsigned codes 0 through 8 in declaration order, as stored
 * by Logout and LogoutReasonArray.
 */
package lv.dradanex.net.orderentry;

public enum LogoutReason {
	CLIENT_LOGOUT,
	SERVER_LOGOUT,
	DELETED_LOGIN,
	BLOCKED_LOGIN,
	INTERNAL_SERVER_ERROR,
	OTHER,
	MUST_CHANGE_PASSWORD,
	CONFIGURATION_CHANGED,
	THROTTLING_PRESSURE;

	/**
	 * The numbering differs from LoginRejectReason: BLOCKED_LOGIN is 3 here but 2 there, so codes
	 * are not interchangeable between the two enums.
	 */
	public int toUInt() throws Exception {
		switch( this ) {
		case CLIENT_LOGOUT: return 0;
		case SERVER_LOGOUT: return 1;
		case DELETED_LOGIN: return 2;
		case BLOCKED_LOGIN: return 3;
		case INTERNAL_SERVER_ERROR: return 4;
		case OTHER: return 5;
		case MUST_CHANGE_PASSWORD: return 6;
		case CONFIGURATION_CHANGED: return 7;
		case THROTTLING_PRESSURE: return 8;
		default: throw new Exception("Invalid enum value");
		}
	}

	/**
	 * Codes outside 0 to 8 throw; there is no fallback to OTHER.
	 */
	public static LogoutReason fromUInt( int value ) throws Exception {
		switch( value ) {
		case 0: return CLIENT_LOGOUT;
		case 1: return SERVER_LOGOUT;
		case 2: return DELETED_LOGIN;
		case 3: return BLOCKED_LOGIN;
		case 4: return INTERNAL_SERVER_ERROR;
		case 5: return OTHER;
		case 6: return MUST_CHANGE_PASSWORD;
		case 7: return CONFIGURATION_CHANGED;
		case 8: return THROTTLING_PRESSURE;
		default: throw new Exception("Invalid enum value");
		}
	}

}

package lv.dradanex.net.orderentry;

/**
 * Specifies request rejection reason.
 */
public enum RejectReason
{
	/**
	 * Incoming request is rejected because it exceeds the throttling limits.
	 */
	THROTTLING_LIMITS,
	/**
	 * Incoming request was rejected because of modification requests queue flush.
	 */
	REQUEST_CANCELLED,
	/**
	 * Incoming request is rejected due to Internal Server Error.
	 */
	INTERNAL_SERVER_ERROR,
	/**
	 * Unspecified Error.
	 */
	OTHER;

	/**
	 * Returns the enumeration's UInt32 value.
	 */
	public int toUInt() throws Exception
	{
		// The stored numbers 0 to 3 are fixed by this switch, not by declaration order, so
		// reordering constants leaves them unchanged.
		switch( this )
		{
			case THROTTLING_LIMITS: 
				return 0;
			case REQUEST_CANCELLED: 
				return 1;
			case INTERNAL_SERVER_ERROR: 
				return 2;
			case OTHER: 
				return 3;
			default: 
				throw new Exception( "Invalid enum value" );
		}
	}

	/**
	 * Returns enumeration value selected by UInt32.
	 */
	public static RejectReason fromUInt( int value ) throws Exception
	{
		// Any stored value outside 0 to 3 throws rather than mapping to OTHER.
		switch( value )
		{
			case 0: 
				return THROTTLING_LIMITS;
			case 1: 
				return REQUEST_CANCELLED;
			case 2: 
				return INTERNAL_SERVER_ERROR;
			case 3: 
				return OTHER;
			default: 
				throw new Exception( "Invalid enum value" );
		}
	}
}

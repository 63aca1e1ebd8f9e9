package lv.dradanex.net.orderentry;

/**
 * Specifies the type of the reported position.
 */
public enum PositionReportType
{
	/**
	 * PositionReport is the first message to be sent to client.
	 */
	LOGIN,
	/**
	 * PositionReport refers to a Response operation.
	 */
	RESPONSE,
	/**
	 * PositionReport refers to a position which has been opened on the server.
	 */
	OPEN,
	/**
	 * PositionReport refers to a position whose parameters have changed on the server.
	 */
	MODIFY,
	/**
	 * PositionReport refers to a position which has been canceled on the server.
	 */
	CANCEL,
	/**
	 * PositionReport refers to a position which has been closed on the server.
	 */
	CLOSE,
	ROLLOVER,
	/**
	 * PositionReport refers to a position which will participate in the split operation.
	 */
	SPLIT,
	/**
	 * PositionReport refers to a position whose swap amount has charged on the server.
	 */
	CHARGED_SWAP;

	/**
	 * Returns the enumeration's UInt32 value.
	 */
	public int toUInt() throws Exception
	{
		// These numbers are what is stored in the message. Reordering or inserting constants must
		// not change them, because the switch maps each one explicitly.
		switch( this )
		{
			case LOGIN: 
				return 0;
			case RESPONSE: 
				return 1;
			case OPEN: 
				return 2;
			case MODIFY: 
				return 3;
			case CANCEL: 
				return 4;
			case CLOSE: 
				return 5;
			case ROLLOVER: 
				return 6;
			case SPLIT: 
				return 7;
			case CHARGED_SWAP: 
				return 8;
			default: 
				throw new Exception( "Invalid enum value" );
		}
	}

	/**
	 * Returns the enumeration value selected by UInt32.
	 */
	public static PositionReportType fromUInt( int value ) throws Exception
	{
		// Any stored value outside 0 to 8 throws. That includes values a peer may send for types
		// not listed here.
		switch( value )
		{
			case 0: 
				return LOGIN;
			case 1: 
				return RESPONSE;
			case 2: 
				return OPEN;
			case 3: 
				return MODIFY;
			case 4: 
				return CANCEL;
			case 5: 
				return CLOSE;
			case 6: 
				return ROLLOVER;
			case 7: 
				return SPLIT;
			case 8: 
				return CHARGED_SWAP;
			default: 
				throw new Exception( "Invalid enum value" );
		}
	}
}

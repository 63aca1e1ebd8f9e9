package lv.dradanex.net.quotefeed;

public enum RejectReason
{
	// Session throttling limits reached
	THROTTLING_LIMITS,

	// Internal server error
	INTERNAL_SERVER_ERROR,

	// Other reason
	OTHER,

	// The operation is restricted by subscription
	RESTRICTED_BY_SUBSCRIPTION,

	// The request has been cancelled
	REQUEST_CANCELLED,
	;

	/**
	 * Wire codes are fixed explicitly, so adding or reordering constants must keep the existing
	 * numbers.
	 */
	public int toUInt() throws Exception
	{
		switch (this)
		{
		case THROTTLING_LIMITS:
			return 0;
		case INTERNAL_SERVER_ERROR:
			return 1;
		case OTHER:
			return 2;
		case RESTRICTED_BY_SUBSCRIPTION:
			return 3;
		case REQUEST_CANCELLED:
			return 4;
		default:
			throw new Exception("Invalid enum value");
		}
	}

	/**
	 * Throws for any value outside 0–4, so a message carrying an unknown reason cannot be read.
	 */
	public static RejectReason fromUInt(int value) throws Exception
	{
		switch (value)
		{
		case 0:
			return RejectReason.THROTTLING_LIMITS;
		case 1:
			return RejectReason.INTERNAL_SERVER_ERROR;
		case 2:
			return RejectReason.OTHER;
		case 3:
			return RejectReason.RESTRICTED_BY_SUBSCRIPTION;
		case 4:
			return RejectReason.REQUEST_CANCELLED;
		default:
			throw new Exception("Invalid enum value");
		}
	}


}

/*
 * Converts each ExecutionType constant to a fixed unsigned code from 0 to 12 and back. These codes
 * are what the report and the array wrappers store in MessageData.
 */
package lv.dradanex.net.orderentry;

public enum ExecutionType 
{
	NEW,
	FILL,
	PARTIAL_FILL,
	CANCELLED,
	PENDING_CANCEL,
	REJECTED,
	CALCULATED,
	EXPIRED,
	REPLACED,
	PENDING_REPLACE,
	PENDING_CLOSE,
	SPLIT,
	CHARGED_SWAP;
	
	public int toUInt() throws Exception
	{
		switch (this)
		{
		// Codes are listed explicitly rather than taken from ordinal(), so reordering the
		// constants leaves the stored values unchanged. A new constant needs a case here and in
		// fromUInt.
		case NEW:				return 0;
		case FILL:				return 1;
		case PARTIAL_FILL:		return 2;
		case CANCELLED:			return 3;
		case PENDING_CANCEL:	return 4;
		case REJECTED:			return 5;
		case CALCULATED:		return 6;
		case EXPIRED:			return 7;
		case REPLACED:			return 8;
		case PENDING_REPLACE:	return 9;
		case PENDING_CLOSE:		return 10;
		case SPLIT:				return 11;
		case CHARGED_SWAP:		return 12;
		default:
			throw new Exception("Invalid enum value");
		}
	}
	
	public static ExecutionType fromUInt(int value) throws Exception
	{
		switch (value)
		{
		case 0:		return ExecutionType.NEW;
		case 1:		return ExecutionType.FILL;
		case 2:		return ExecutionType.PARTIAL_FILL;
		case 3:		return ExecutionType.CANCELLED;
		case 4:		return ExecutionType.PENDING_CANCEL;
		case 5:		return ExecutionType.REJECTED;
		case 6:		return ExecutionType.CALCULATED;
		case 7:		return ExecutionType.EXPIRED;
		case 8:		return ExecutionType.REPLACED;
		case 9:		return ExecutionType.PENDING_REPLACE;
		case 10:	return ExecutionType.PENDING_CLOSE;
		case 11:	return ExecutionType.SPLIT;
		case 12:	return ExecutionType.CHARGED_SWAP;
		// Any code outside 0..12, such as 13 or -1, throws rather than mapping to a default.
		default:
			throw new Exception("Invalid enum value");
		}
	}
}

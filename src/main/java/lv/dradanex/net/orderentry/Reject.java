package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
 * Reject type.
 */
public class Reject extends Message
{
	public Reject()
	{
		// 28 bytes covers the fields: request id at 8 (8 bytes), reason at 16 (4 bytes) and text
		// at 20 (8 bytes), which ends at 28.
		super( Info.Reject, new MessageData( 28 ) );
		data_.setInt( 4, 8 );
	}

	public Reject(
			MessageInfo info,
			MessageData data) throws Exception
	{
		super( info, data );
		// Rejects data whose info is not a Reject, so another message's buffer is never read with
		// this layout.
		if( !info.is( Info.Reject ) )
			throw new Exception( "Invalid message type cast operation" );
	}

	/**
	 * Sets the incoming request identification number.
	 * This identification number is assigned to response and modification requests
	 * by the server.
	 */
	public void setRequestId( String value ) throws Exception
	{
		data_.setString( 8, value );
	}

	/**
	 * Gets the incoming request identification number.
	 * This identification number is assigned to response and modification requests
	 * by the server.
	 */
	public String getRequestId() throws Exception
	{
		return data_.getString( 8 );
	}

	public void setReason( RejectReason value ) throws Exception
	{
		data_.setUInt( 16, value.toUInt() );
	}

	public RejectReason getReason() throws Exception
	{
		return RejectReason.fromUInt( data_.getUInt( 16 ) );
	}

	/**
	 * Sets the human readable explanation of rejection.
	 */
	public void setText( String value ) throws Exception
	{
		// Text is the only nullable field here. Request id and reason use the non-null setters.
		data_.setUStringNull( 20, value );
	}

	/**
	 * Gets the human readable explanation of rejection.
	 */
	public String getText() throws Exception
	{
		return data_.getUStringNull( 20 );
	}

	/**
	 * Any exception from copying or from the type check is swallowed, and the caller gets null.
	 */
	public Reject clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new Reject( info_, data );
		}
		catch( Exception ex )
		{
		}
		return null;
	}
}

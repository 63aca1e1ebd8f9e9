/*
 * Wraps a message whose only field is the request id string at offset 8, either built new or
 * wrapped around received data.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

/**
 * Request type.
 */
public class Request extends Message
{
	public Request()
	{
		super( Info.Request, new MessageData( 16 ) );
		data_.setInt( 4, 6 );
	}

	public Request(
			MessageInfo info,
			MessageData data) throws Exception
	{
		super( info, data );
		// Wrapping data of any other message type fails here instead of misreading its fields.
		if( !info.is( Info.Request ) )
			throw new Exception( "Invalid message type cast operation" );
	}

	/**
	 * Sets the request identification number.
	 */
	public void setId( String value ) throws Exception
	{
		data_.setString( 8, value );
	}

	/**
	 * Gets the request identification number.
	 */
	public String getId() throws Exception
	{
		return data_.getString( 8 );
	}

	public Request clone()
	{
		try
		{
			MessageData data = data_.clone();
			return new Request( info_, data );
		}
		catch( Exception ex )
		{
		}
		// Reached only when copying or wrapping threw, so callers get null.
		return null;
	}
}

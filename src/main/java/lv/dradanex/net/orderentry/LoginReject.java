/*
 * Wraps a 20-byte MessageData as a login rejection message: an unsigned LoginRejectReason code at
 * offset 8 and a nullable string at offset 12, read and written through typed accessors.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class LoginReject extends Message {
	public LoginReject(){
		super( Info.LoginReject, new MessageData( 20 ));
		// Writes 2 into the int at offset 4; LoginRequest, LoginReport and Logout write 0, 1 and 3
		// there.
		data_.setInt( 4, 2 );
	}

	public LoginReject( MessageInfo info, MessageData data ) throws Exception {
		super( info, data );
		if ( !info.is( Info.LoginReject )) {
			throw new Exception( "Invalid message type cast operation" );
		}
	}

	public void setReason( LoginRejectReason value ) throws Exception {
		data_.setUInt( 8, value.toUInt() );
	}

	public LoginRejectReason getReason() throws Exception {
		return LoginRejectReason.fromUInt( data_.getUInt( 8 ));
	}

	public void setText( String value ) throws Exception {
		data_.setUStringNull( 12, value );
	}

	public String getText() throws Exception {
		return data_.getUStringNull( 12 );
	}

	@Override
	public LoginReject clone(){
		// Any exception thrown while cloning, including from the constructor's type check, yields
		// null instead of propagating.
		try {
			MessageData data = data_.clone();
			return new LoginReject( info_, data );
		}
		catch( Exception e ) {
			return null;
		}
	}

}

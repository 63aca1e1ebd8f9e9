/*
 * Logout message over 20 bytes of MessageData, with an unsigned LogoutReason code at offset 8 and
 * a nullable text string at offset 12, the same layout as LoginReject.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.Message;
import lv.dradanex.net.core.MessageData;
import lv.dradanex.net.core.MessageInfo;

public class Logout extends Message {
	public Logout(){
		super( Info.Logout, new MessageData( 20 ));
		// Writes 3 at offset 4, following LoginRequest 0, LoginReport 1 and LoginReject 2.
		data_.setInt( 4, 3 );
	}

	public Logout( MessageInfo info, MessageData data ) throws Exception {
		super( info, data );
		if ( !info.is( Info.Logout )) {
			throw new Exception( "Invalid message type cast operation" );
		}
	}

	public void setReason( LogoutReason value ) throws Exception {
		data_.setUInt( 8, value.toUInt() );
	}

	public LogoutReason getReason() throws Exception {
		return LogoutReason.fromUInt( data_.getUInt( 8 ));
	}

	public void setText( String value ) throws Exception {
		data_.setUStringNull( 12, value );
	}

	public String getText() throws Exception {
		return data_.getUStringNull( 12 );
	}

	@Override
	public Logout clone(){
		try {
			MessageData data = data_.clone();
			return new Logout( info_, data );
		}
		catch( Exception e ) {
			// Any failure while cloning returns null rather than throwing.
			return null;
		}
	}

}

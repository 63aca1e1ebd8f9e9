/*
 * Views an array of LoginRejectReason codes stored inside a MessageData at a fixed offset, each
 * item taking 4 bytes as an unsigned int. Every operation first compares the minor protocol
 * version the array was given against the data's own; when the data's is lower, resize and setItem
 * silently do nothing, length reports 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class LoginRejectReasonArray {
	public LoginRejectReasonArray( MessageData data, int offset ){
		data_= data;
		offset_= offset;
		// With minor version 0 the gate in each method blocks only if the data reports a negative
		// minor version.
		protocolMajorVersion_= 0;
		protocolMinorVersion_= 0;
	}

	public LoginRejectReasonArray( MessageData data, int offset,
		int protocolMajorVersion, int protocolMinorVersion ){
		data_= data;
		offset_= offset;
		protocolMajorVersion_= protocolMajorVersion;
		protocolMinorVersion_= protocolMinorVersion;
	}

	public void resize( int length ) throws Exception {
		if ( protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return;
		}
		data_.resizeArray( offset_, length, 4 );
	}

	public int length() throws Exception {
		if ( protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return 0;
		}
		return data_.getArrayLength( offset_ );
	}

	public void setItem( int index, LoginRejectReason value ) throws Exception {
		if ( protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return;
		}
		int itemOffset = data_.getArrayItemOffset( offset_, index );
		data_.setUInt( itemOffset, value.toUInt() );
	}

	public LoginRejectReason getItem( int index ) throws Exception {
		if ( protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}
		int itemOffset = data_.getArrayItemOffset( offset_, index );
		return LoginRejectReason.fromUInt( data_.getUInt( itemOffset ));
	}

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

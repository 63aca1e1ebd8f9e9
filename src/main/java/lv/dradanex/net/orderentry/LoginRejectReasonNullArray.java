/*
 * Same view as LoginRejectReasonArray over 4-byte items at a fixed offset in MessageData, but each
 * item may be null, stored and read through setUIntNull and getUIntNull. The minor protocol
 * version gate works the same way: if the data's version is lower, resize and setItem do nothing,
 * length returns 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class LoginRejectReasonNullArray {
	public LoginRejectReasonNullArray( MessageData data, int offset ){
		data_= data;
		offset_= offset;
		protocolMajorVersion_= 0;
		protocolMinorVersion_= 0;
	}

	public LoginRejectReasonNullArray( MessageData data, int offset,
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
		// A null reason is passed on as a null Integer instead of calling toUInt, which would
		// throw NullPointerException.
		data_.setUIntNull( itemOffset, value != null ? Integer.valueOf( value.toUInt() ) : null );
	}

	public LoginRejectReason getItem( int index ) throws Exception {
		if ( protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}
		int itemOffset = data_.getArrayItemOffset( offset_, index );
		Integer value = data_.getUIntNull( itemOffset );
		// A null slot comes back as null; a non-null code outside 0 to 8 still throws from
		// fromUInt.
		return value != null ? LoginRejectReason.fromUInt( value ) : null;
	}

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

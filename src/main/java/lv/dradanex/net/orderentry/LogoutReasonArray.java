/*
 * Views an array of LogoutReason codes in a MessageData at offset_, with 4 bytes per item. Each
 * method first checks whether the data's minor protocol version reaches the array's; if not,
 * resize and setItem are no-ops, length returns 0 and getItem throws.
 */
package lv.dradanex.net.orderentry;

import lv.dradanex.net.core.MessageData;

public class LogoutReasonArray {
	public LogoutReasonArray( MessageData data, int offset ){
		data_= data;
		offset_= offset;
		protocolMajorVersion_= 0;
		protocolMinorVersion_= 0;
	}

	public LogoutReasonArray( MessageData data, int offset,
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
		// The 4 passed here is the per-item byte width, matching the unsigned int each setItem
		// writes.
		data_.resizeArray( offset_, length, 4 );
	}

	public int length() throws Exception {
		if ( protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return 0;
		}
		return data_.getArrayLength( offset_ );
	}

	public void setItem( int index, LogoutReason value ) throws Exception {
		if ( protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			return;
		}
		int itemOffset = data_.getArrayItemOffset( offset_, index );
		data_.setUInt( itemOffset, value.toUInt() );
	}

	public LogoutReason getItem( int index ) throws Exception {
		if ( protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			// Unlike length, which returns 0, a read on data with a lower minor version throws
			// instead of returning a default.
			throw new Exception("The array cannot be obtained due to protocol version.");
		}
		int itemOffset = data_.getArrayItemOffset( offset_, index );
		return LogoutReason.fromUInt( data_.getUInt( itemOffset ));
	}

	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
}

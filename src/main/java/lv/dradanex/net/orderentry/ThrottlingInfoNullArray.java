/*
 * Array of optional throttling records whose elements are 4-byte slots. newItem allocates a
 * 16-byte record for an element through newGroup and returns a ThrottlingInfo view on it. item
 * returns a ThrottlingInfoNull that throws on field access until that slot is non-zero. Below the
 * required protocol minor version, resize is skipped, length is 0 and both accessors throw rather
 * than read.
 */
package lv.dradanex.net.orderentry;

public class ThrottlingInfoNullArray {
	
public ThrottlingInfoNullArray(lv.dradanex.net.core.MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
}

public ThrottlingInfoNullArray(lv.dradanex.net.core.MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
}

	public void resize(int size) throws Exception {
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
    		data_.resizeArray(offset_, size, 4);
		}
	}

	public int length() throws Exception {
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public ThrottlingInfo newItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}
		int valueOffset = data_.getArrayItemOffset(offset_, index);
		// 16 is the same element size that ThrottlingInfoArray uses for one ThrottlingInfo record.
		int groupOffset = data_.newGroup(valueOffset, 16);
		
		return new ThrottlingInfo(data_, groupOffset);
	}

	public ThrottlingInfoNull item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}
		int valueOffset = data_.getArrayItemOffset(offset_, index);
		
		return new ThrottlingInfoNull(data_, valueOffset);
	}


lv.dradanex.net.core.MessageData data_;
int offset_;
int protocolMajorVersion_;
int protocolMinorVersion_;
}

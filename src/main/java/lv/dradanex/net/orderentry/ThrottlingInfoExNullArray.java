/*
 * Array of optional extended throttling records whose elements are 4-byte slots. newItem allocates
 * a 20-byte record for an element through newGroup and returns a ThrottlingInfoEx view on it. item
 * returns a ThrottlingInfoExNull that throws on field access until that slot is non-zero. Below
 * the required protocol minor version, resize does nothing, length is 0 and both accessors throw.
 */
package lv.dradanex.net.orderentry;

public class ThrottlingInfoExNullArray {
	
public ThrottlingInfoExNullArray(lv.dradanex.net.core.MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
}

public ThrottlingInfoExNullArray(lv.dradanex.net.core.MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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

	public ThrottlingInfoEx newItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}
		int valueOffset = data_.getArrayItemOffset(offset_, index);
		// 20 is the same element size that ThrottlingInfoExArray uses for one ThrottlingInfoEx
		// record.
		int groupOffset = data_.newGroup(valueOffset, 20);
		
		return new ThrottlingInfoEx(data_, groupOffset);
	}

	public ThrottlingInfoExNull item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}
		int valueOffset = data_.getArrayItemOffset(offset_, index);
		
		return new ThrottlingInfoExNull(data_, valueOffset);
	}


lv.dradanex.net.core.MessageData data_;
int offset_;
int protocolMajorVersion_;
int protocolMinorVersion_;
}

/*
 * Array of optional split records in which each element is a 4-byte slot, as the resize element
 * size shows, that holds 0 or the position of a 64-byte Split record. newItem allocates a record
 * for an element through newGroup and returns a Split over it. item returns a SplitNull that reads
 * the slot and throws on field access until a record is allocated. Below the required minor
 * version, resize is skipped, length is 0 and both accessors throw.
 */
package lv.dradanex.net.orderentry;

public class SplitNullArray {
	
public SplitNullArray(lv.dradanex.net.core.MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
}

public SplitNullArray(lv.dradanex.net.core.MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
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

	public Split newItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}
		int valueOffset = data_.getArrayItemOffset(offset_, index);
		int groupOffset = data_.newGroup(valueOffset, 64);
		
		return new Split(data_, groupOffset);
	}

	public SplitNull item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}
		int valueOffset = data_.getArrayItemOffset(offset_, index);
		
		return new SplitNull(data_, valueOffset);
	}


lv.dradanex.net.core.MessageData data_;
int offset_;
int protocolMajorVersion_;
int protocolMinorVersion_;
}

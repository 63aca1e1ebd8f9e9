/*
 * Indexed access to throttling records stored in a MessageData array at offset_, with an element
 * size of 16 and each element exposed as a ThrottlingInfo. protocolMinorVersion_ is the lowest
 * buffer minor version the array needs: on an older buffer, resize is a no-op, length returns 0
 * and item throws instead of reading.
 */
package lv.dradanex.net.orderentry;

public class ThrottlingInfoArray {
	
/**
 * A required minor version of 0 lets the array work with any buffer version of 0 or more.
 */
public ThrottlingInfoArray(lv.dradanex.net.core.MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
}

public ThrottlingInfoArray(lv.dradanex.net.core.MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
}

	public void resize(int size) throws Exception {
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
    		data_.resizeArray(offset_, size, 16);
		}
	}

	public int length() throws Exception {
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public ThrottlingInfo item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}
		int valueOffset = data_.getArrayItemOffset(offset_, index);
		return new ThrottlingInfo(data_, valueOffset);
	}


lv.dradanex.net.core.MessageData data_;
int offset_;
int protocolMajorVersion_;
int protocolMinorVersion_;
}

/*
 * Gives indexed access to an array of split records inside MessageData, using an element size of
 * 64 and a Split view for each element. protocolMinorVersion_ is the lowest buffer minor version
 * the array needs: on an older buffer, resize does nothing, length reports 0 and item throws.
 */
package lv.dradanex.net.orderentry;

public class SplitArray {
	
/**
 * With both versions left at 0, every check below passes for any buffer minor version of 0 or
 * more.
 */
public SplitArray(lv.dradanex.net.core.MessageData data, int offset) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = 0;
    protocolMinorVersion_ = 0;
}

public SplitArray(lv.dradanex.net.core.MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
    data_ = data;
    offset_ = offset;
    protocolMajorVersion_ = protocolMajorVersion;
    protocolMinorVersion_ = protocolMinorVersion;
}

	public void resize(int size) throws Exception {
		if (protocolMinorVersion_ <= data_.getProtocolMinorVersion()) {
    		data_.resizeArray(offset_, size, 64);
		}
	}

	public int length() throws Exception {
		return protocolMinorVersion_ <= data_.getProtocolMinorVersion() ? data_.getArrayLength(offset_) : 0;
	}

	public Split item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion()) {
			throw new Exception("The array cannot be obtained due to protocol version.");
		}
		int valueOffset = data_.getArrayItemOffset(offset_, index);
		return new Split(data_, valueOffset);
	}


lv.dradanex.net.core.MessageData data_;
int offset_;
int protocolMajorVersion_;
int protocolMinorVersion_;
}

/*
 * Exposes an array of 16-byte FileInfo records stored in a MessageData at a fixed offset. Each
 * call first compares the array's minor protocol version with the buffer's. If the array is newer,
 * resize does nothing, length reports 0 and item throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class FileInfoArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public FileInfoArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	public FileInfoArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	public void resize(int length) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		// Each record is 16 bytes, matching FileInfo's layout of an id slot followed by a size
		// slot at +8.
		data_.resizeArray(offset_, length, 16);
	}
	public int length() throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return 0;
		return data_.getArrayLength(offset_);
	}
	public FileInfo item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int offset = data_.getArrayItemOffset(offset_, index);
		return new FileInfo(data_, offset);
	}
}

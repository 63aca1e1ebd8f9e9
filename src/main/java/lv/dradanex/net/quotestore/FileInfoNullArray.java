/*
 * Manages an array of 4-byte slots, each holding either 0 or the offset of a 16-byte FileInfo
 * group. newItem allocates a group for a slot and returns a FileInfo over it, while item returns a
 * FileInfoNull view that follows the slot. If the array's minor version is newer than the
 * buffer's, resize does nothing, length returns 0 and item access throws.
 */
package lv.dradanex.net.quotestore;

import lv.dradanex.net.core.MessageData;

public class FileInfoNullArray {
	MessageData data_;
	int offset_;
	int protocolMajorVersion_;
	int protocolMinorVersion_;
	
	public FileInfoNullArray(MessageData data, int offset) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = 0;
		protocolMinorVersion_ = 0;
	}
	public FileInfoNullArray(MessageData data, int offset, int protocolMajorVersion, int protocolMinorVersion) {
		data_ = data;
		offset_ = offset;
		protocolMajorVersion_ = protocolMajorVersion;
		protocolMinorVersion_ = protocolMinorVersion;
	}
	
	public void resize(int length) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return;
		data_.resizeArray(offset_, length, 4);
	}
	public int length() throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			return 0;
		return data_.getArrayLength(offset_);
	}
	public FileInfo newItem(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int arrayOffset = data_.getArrayItemOffset(offset_, index);
		// The offset returned by newGroup becomes the base of the FileInfo. Until newItem has run
		// for an index, that index's FileInfoNull accessors throw whenever its slot still holds 0.
		int offset = data_.newGroup(arrayOffset, 16);
		return new FileInfo(data_, offset);
	}
	public FileInfoNull item(int index) throws Exception {
		if (protocolMinorVersion_ > data_.getProtocolMinorVersion())
			throw new Exception("The array cannot be obtained due to protocol version.");
		int offset = data_.getArrayItemOffset(offset_, index);
		return new FileInfoNull(data_, offset);
	}
}
